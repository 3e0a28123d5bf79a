/*
 * Shows an optional splash ad chain, then hands off to UninstallShortcut and closes itself. When
 * AnalyticsHelper enables the splash and AppConfig.getShtag() is false, the ad layout is shown and
 * startUninstall runs from the chain's completion callback; otherwise it runs straight from
 * onCreate.
 */
package com.zalsalin.jdvda.uninstall

import analytics.AnalyticsHelper

import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.zalsalin.jdvda.R
import com.zalsalin.jdvda.helper.DJAdsUtils

import app.config.AppConfig

import app.launch.UninstallShortcut

class UninstallSplashActivity : AppCompatActivity() {

    /**
     * Set once by startUninstall so the uninstall runs at most once per instance, even if the
     * completion callback fires again.
     */
    private var uninstallStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (AnalyticsHelper.isSplashEnabled && !AppConfig.getShtag()) {
            setContentView(R.layout.activity_jdvda_uninstall_splash)

            val bgRes = AnalyticsHelper.splashBackgroundRes
            // Zero means no background resource is configured, so the layout's own background
            // stays.
            if (bgRes != 0) {
                findViewById<FrameLayout>(R.id.frame_bg).setBackgroundResource(bgRes)
            }

            val container = findViewById<FrameLayout>(R.id.launcher_splash_container)
            DJAdsUtils.showSplashChain(
                activity = this,
                container = container,
                onSplashComplete = {
                    startUninstall()
                },
                splashType = AnalyticsHelper.splashType
            )
        } else {
            startUninstall()
        }
    }

    private fun startUninstall() {
        if (uninstallStarted) return
        uninstallStarted = true
        // Any Throwable is logged by message only and swallowed; finish in finally closes the
        // activity either way.
        try {
            UninstallShortcut.uninstallApp(this)
        } catch (e: Throwable) {
            Log.e("UninstallSplash", "startUninstall failed: ${e.message}")
        } finally {
            finish()
        }
    }
}

/*
 * Chooses a path on the "position" extra. On 1 the activity stays until the splash chain calls
 * back to finish it. On any other value it opens the main screen and closes at once.
 */
package com.elravik.freekey.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.elravik.freekey.R
import com.elravik.freekey.WQMMainActivity
import com.zalsalin.jdvda.helper.DJAdsUtils

/** The launcher. Started by APP with "position"=1 on a return from the background: shows the splash ad and finishes. */
class WQMSplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // getIntExtra falls back to 0, so a plain launcher start with no extra goes straight to
        // WQMMainActivity.
        if (intent.getIntExtra("position", 0) == 1) {
            DJAdsUtils.showSplashChain(this, findViewById<FrameLayout>(R.id.splash_ad_container), { finish() }, null)
        } else {
            startActivity(Intent(this, WQMMainActivity::class.java))
            // Finishing right after startActivity removes the splash from the back stack, so back
            // from the main screen does not return here.
            finish()
        }
    }
}

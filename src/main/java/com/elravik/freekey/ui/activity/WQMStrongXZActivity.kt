/*
 * Reports an "uninstall" event, opens the system screen that manages applications, and closes
 * itself shortly afterwards. All of the work happens in initView, and the other lifecycle
 * overrides only log.
 */
package com.elravik.freekey.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import com.elravik.freekey.R
import com.elravik.freekey.base.BaseActivity
import com.elravik.freekey.utils.GetHttpDataUtil

class WQMStrongXZActivity : BaseActivity() {

    private val TAG = "StrongXZActivity"
    override fun initView(view: View, bundle: Bundle?) {
        Log.e(TAG, "StrongXZActivity initView")
        GetHttpDataUtil.reportEvent("uninstall")
        // 打开应用管理页
        val intent = Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
        // The settings screen is launched as a new task, separate from this activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        // Finishing is posted 200 ms later rather than done at once, so the settings screen is
        // started before this activity closes.
        Handler().postDelayed({
            finish()
        }, 200)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_screenopen
    }


    override fun onDestroy() {
        super.onDestroy()
        Log.e(TAG, "StrongXZActivity onDestroy")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.e(TAG, "StrongXZActivity onNewIntent")
    }

    override fun onPause() {
        super.onPause()
        Log.e(TAG, "StrongXZActivity onPause")
    }

    override fun onResume() {
        super.onResume()
        Log.e(TAG, "StrongXZActivity onResume")
    }

    override fun onStop() {
        super.onStop()
        Log.e(TAG, "StrongXZActivity onStop")

    }
}

// Stand-in for the app's ad-SDK initializer (com.elravik.freekey.wifiad; the ad SDK is not served): records
// that init ran.
package com.elravik.freekey.wifiad

import android.app.Application

object WifiAdInitializer {
    private var initialized = false

    fun init(application: Application) {
        initialized = true
    }
}

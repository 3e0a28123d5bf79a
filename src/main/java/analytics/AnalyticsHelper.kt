/*
 * Keeps one application-wide store in the companion: init saves the application context that
 * getContext later returns, and the config reply writes the app id, the ad-unit id arrays and the
 * splash settings into the same fields for other code to read. init must run before getContext.
 */
package analytics

import android.content.Context

/**
 * Holds the application context for the stores (SpStore) and the ad-unit ids and splash settings
 * that the config reply fills in.
 */
class AnalyticsHelper {
    companion object Instance {
        val instance: Instance get() = this

        private var context: Context? = null
        /**
         * Throws NullPointerException if init has not run yet.
         */
        @JvmStatic fun getContext(): Context = context!!

        var privacyPolicyAuthorized = false
            private set

        fun init(context: Context) {
            // Only the application context is kept, so no activity passed in here stays
            // referenced.
            this.context = context.applicationContext
        }

        fun setPrivacyPolicyAuthorized(authorized: Boolean) {
            privacyPolicyAuthorized = authorized
        }

        var appId = ""
        /**
         * Each id array has 20 slots, and every slot is null until something fills it.
         */
        val type10Ids = arrayOfNulls<String>(20)
        val type5Ids = arrayOfNulls<String>(20)
        val type1Ids = arrayOfNulls<String>(20)
        val type1SmallIds = arrayOfNulls<String>(20)
        val type3Ids = arrayOfNulls<String>(20)

        /** The ad switch handed on by the uninstall launcher; the uninstall splash shows only with it on. */
        var isSplashEnabled = false
        var splashBackgroundRes = 0
        var splashType = 0
    }
}

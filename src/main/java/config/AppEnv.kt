/*
 * Holds values shared across the whole process. init must run before context is read, since the
 * lateinit property throws until it is set. Both URLs are recomputed on every read, so a system
 * property set later still takes effect.
 */
package config

import android.app.Application
import android.content.Context
import com.elravik.freekey.AppConfig

/**
 * Process-wide environment: the application context, the session token, the ids sent with
 * feedback and the API base URL.
 */
object AppEnv {
    lateinit var context: Context
    var token: String = ""

    fun init(app: Application) {
        context = app
    }

    /**
     * Both ids are fetched from app.config.AppConfig on each call.
     */
    fun appId(): String = app.config.AppConfig.getAppid()

    fun djId(): String = app.config.AppConfig.getDjId()

    /** Base URL of the API server: system property `freekey.apiUrl`, else the app's own [AppConfig.apiUrl]. */
    val apiUrl: String get() = System.getProperty("freekey.apiUrl") ?: AppConfig.apiUrl

    /** Outward-IP lookup (plain-text IP): system property `freekey.ipUrl`, else `<apiUrl>/ip`. */
    val ipUrl: String get() = System.getProperty("freekey.ipUrl") ?: "$apiUrl/ip"
}

/*
 * Reads the flag from AppConfig on every call and never caches it.
 */
package review

/** The review ("shtag") flag under the name the uninstall launcher uses; stored in app.config.AppConfig. */
object ReviewState {
    fun shtag(): Boolean = app.config.AppConfig.getShtag()
}

/*
 * A static getter for Java callers that reads AppConfig on each call.
 */
package config

/** The review tag, as app.config.AppConfig stores it. */
object ShtagConfig {
    @JvmStatic fun getShtag(): Boolean = app.config.AppConfig.getShtag()
}

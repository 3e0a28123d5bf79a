/*
 * Forwards each tagged message unchanged to feedback.Logger.info.
 */
package app.config

object AppLogger {
    fun log(tag: String, message: String) = feedback.Logger.info(tag, message)
}

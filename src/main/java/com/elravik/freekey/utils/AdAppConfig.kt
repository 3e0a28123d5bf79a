/*
 * Forwards both calls unchanged to app.config.AppConfig and keeps no state of its own.
 */
package com.elravik.freekey.utils

/** The stored ad app id and review flag, kept by [app.config.AppConfig]. */
object AdAppConfig {
    fun setAppid(appId: String) = app.config.AppConfig.setAppid(appId)

    fun getShtag(): Boolean = app.config.AppConfig.getShtag()
}

/*
 * Immutable holder of a name, a connection flag and an integer level.
 */
package com.elravik.freekey.bean

data class WQMWifiInfo(val name: String, val isConnected: Boolean, val level: Int)

/*
 * Immutable pair of a name string and a value string.
 */
package com.elravik.freekey.bean

data class WQMWifiDetailBean(
        val name: String,
        val value: String
        )

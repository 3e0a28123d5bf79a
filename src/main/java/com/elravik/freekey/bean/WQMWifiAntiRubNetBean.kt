/*
 * Serializable device entry with deviceType defaulting to 0; @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.elravik.freekey.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class WQMWifiAntiRubNetBean(val ip: String, val name:  String,val deviceType: Int=0):Serializable

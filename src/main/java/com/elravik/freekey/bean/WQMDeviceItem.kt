/*
 * A found host's address, plus vendor and device names that stay null until filled. It is
 * Serializable, so it can be placed in an Intent extra.
 */
package com.elravik.freekey.bean

import java.io.Serializable

/** A host found on the local network by DeviceScanner. */
class WQMDeviceItem(val ipAddress: String) : Serializable {
    var vendorName: String? = null
    var deviceName: String? = null
}

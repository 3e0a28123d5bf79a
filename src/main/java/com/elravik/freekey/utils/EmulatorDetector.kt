/*
 * Returns true as soon as one of the Build fingerprint, hardware or model checks matches a
 * stock-emulator value, testing them in order.
 */
package com.elravik.freekey.utils

import android.content.Context
import android.os.Build

/** Build properties of the stock Android emulators. */
object EmulatorDetector {
    fun isEmulator(context: Context): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" ||
            Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
}

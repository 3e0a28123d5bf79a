// Part of the stand-in for the app's ad layer (com.elravik.freekey.wifiad), whose ad SDKs no registry serves.
// Rules of every manager here: a call that hands over a listener only keeps it; a load or request answers
// "no ad" (the load-failure callback); a full-screen show answers "closed"; showing into a container does
// nothing. Answers are posted to the main looper, so the caller's flow goes on right after its own call.
package com.elravik.freekey.wifiad

import android.os.Handler
import android.os.Looper

internal fun <L> answer(listener: L?, callback: (L) -> Unit) {
    if (listener != null) Handler(Looper.getMainLooper()).post { callback(listener) }
}

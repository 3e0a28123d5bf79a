package com.elravik.freekey.event

/** Posted when the start config call ends: success flag and the caller's activeType. */
class ActiveEvent(val success: Boolean, val activeType: Int)

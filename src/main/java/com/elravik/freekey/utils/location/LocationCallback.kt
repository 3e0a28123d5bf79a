/*
 * Receives each location fix that LocationHelper passes on.
 */
package com.elravik.freekey.utils.location

import android.location.Location

interface LocationCallback {
    fun onLocationChanged(location: Location)
}

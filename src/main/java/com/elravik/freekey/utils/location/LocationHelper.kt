/*
 * Registers itself with the network provider on the main looper and passes each fix to every
 * callback added. isStarted tracks whether start ran more recently than stop.
 */
package com.elravik.freekey.utils.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

/** Network-provider location updates handed to the added callbacks. */
class LocationHelper(context: Context) : LocationListener {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val callbacks = ArrayList<LocationCallback>()
    var isStarted = false
        private set

    @SuppressLint("MissingPermission")
    fun start() {
        // Asks for updates every second with no minimum distance. Without a location permission
        // the call throws SecurityException.
        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0f, this, Looper.getMainLooper())
        isStarted = true
    }

    fun stop() {
        manager.removeUpdates(this)
        isStarted = false
    }

    fun addCallback(callback: LocationCallback) {
        callbacks.add(callback)
    }

    override fun onLocationChanged(location: Location) {
        // Iterates over a copy, so a callback can add another during delivery without a
        // ConcurrentModificationException.
        ArrayList(callbacks).forEach { it.onLocationChanged(location) }
    }
}

/*
 * Wraps the system WifiManager for switching Wi-Fi on and reading its state. Static helpers repeat
 * scan requests on the main looper and check whether a location provider is on.
 */
package com.elravik.freekey.utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import analytics.AnalyticsHelper;

/** Wi-Fi switch and scan helpers. */
public class WifiHelper {
    private static final int POLL_COUNT = 5;
    private static final long POLL_INTERVAL_MS = 3000;

    private final WifiManager wifiManager;

    public WifiHelper(Activity activity) {
        // Falls back to the app context when no activity is given. The application context is used
        // either way, so the manager does not hold the activity.
        Context context = activity != null ? activity : AnalyticsHelper.getContext();
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /** Asks to switch Wi-Fi on; false where apps may no longer do so (API 29+). */
    @SuppressWarnings("deprecation")
    public boolean enableWifi() {
        return wifiManager.setWifiEnabled(true);
    }

    /** Starts a scan now and again every few seconds, a few times, so scan results fill in. */
    @SuppressWarnings("deprecation")
    public static void startPollingScan() {
        WifiManager manager = (WifiManager) AnalyticsHelper.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < POLL_COUNT; i++) {
            // Posts scans at delays of 0, 3, 6, 9 and 12 seconds. The posts are never removed, so
            // they run even after the caller has gone. Android may throttle some of these scan
            // requests.
            handler.postDelayed(manager::startScan, i * POLL_INTERVAL_MS);
        }
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The GPS or the network provider being on counts as enabled; a missing service counts as
        // off.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}

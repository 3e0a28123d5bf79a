/*
 * Reports received traffic as a kb/s rate by comparing the current reading with the one stored by
 * the previous call; each getSpeedText call replaces that stored reading.
 */
package com.elravik.freekey.utils;

import android.net.TrafficStats;

public class NetSpeedMonitor {
    private final static String TAG = "lz0o12ooo12B";
    private long lastRxKb = 0;
    private long lastTimeMillis = 0;

    public long getRxKb(int uid) {
        long RxBytes = TrafficStats.getUidRxBytes(uid);
        return RxBytes == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
    }

    public String getSpeedText(int uid) {
        long curRxKb = getRxKb(uid);
        long currentTimeMillis = System.currentTimeMillis();
        // E.g. 500 more KB over 2000 ms gives 500 * 1000 / 2000 = 250.
        long speed = (curRxKb - lastRxKb) * 1000 / (currentTimeMillis - lastTimeMillis);
        lastTimeMillis = currentTimeMillis;
        lastRxKb = curRxKb;
        return String.valueOf(speed) + " kb/s";
    }
}

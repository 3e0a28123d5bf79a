// Stand-in for the Baidu mobads SDK (com.baidu.mobads.sdk), which no registry serves: only the device-ID
// permission switch the app sets; the flag is stored and nothing else happens.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    private static boolean readDeviceID;

    public static void setPermissionReadDeviceID(boolean allowed) {
        readDeviceID = allowed;
    }
}

/*
 * Callbacks through which a DeviceScanner reports scan start, progress counts and found devices.
 */
package com.elravik.freekey.utils;

import com.elravik.freekey.bean.WQMDeviceItem;

import java.util.List;

public interface ScanListener {

    void onScanStart(DeviceScanner scanner);

    void onProgress(DeviceScanner scanner, int targetCount);

    void onDevicesFound(DeviceScanner scanner, List<WQMDeviceItem> devices);
}

package com.elravik.freekey.utils;

import com.elravik.freekey.bean.WQMDeviceItem;

import java.util.List;

public interface ScanListener {

    void onScanStarted(DeviceScanner scanner);

    void onDevicesFound(DeviceScanner scanner, List<WQMDeviceItem> devices);

    void onScanFailed(DeviceScanner scanner, int errorCode);
}

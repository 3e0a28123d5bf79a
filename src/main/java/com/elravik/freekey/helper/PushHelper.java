/*
 * Sets up the Umeng common SDK in two stages: preInit registers the app key and channel name, and
 * init completes setup as a phone device, then requests the OAID and logs it.
 */
package com.elravik.freekey.helper;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

public class PushHelper {
    private static final String TAG = "PushHelper";

    /**
     * 预初始化
     */
    public static void preInit(Context context){
        UMConfigure.preInit(context, "YOUR_UMENG_APPKEY", "Umeng");
    }

    public static void init(Context context){

        UMConfigure.init(context, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        // The OAID arrives later through this callback rather than as a return value, so it is
        // only written to the log here.
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                Log.i(TAG, "oaid = " + oaid);
            }
        });
    }
}

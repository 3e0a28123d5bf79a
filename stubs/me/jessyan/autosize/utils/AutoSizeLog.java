// Stand-in for AndroidAutoSize's AutoSizeLog (me.jessyan.autosize.utils), which no registry serves: logs with
// android.util.Log.
package me.jessyan.autosize.utils;

import android.util.Log;

public final class AutoSizeLog {
    public static void d(String message) {
        Log.d("AndroidAutoSize", message);
    }
}

// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry serves: init only records that it ran;
// no screen density is adapted.
package me.jessyan.autosize;

import android.content.Context;

public final class AutoSize {
    private static boolean initialized;

    public static void initCompatMultiProcess(Context context) {
        initialized = true;
    }
}

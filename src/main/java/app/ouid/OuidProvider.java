package app.ouid;

import app.ouid.sdk.OuidSdk;
import app.ouid.sdk.OuidState;

import android.content.Context;

/**
 * Wrapper class to provide OUID by SDK
 */
public abstract class OuidProvider {
    public static String getOuid(Context context) {
        // getOuid and isSupported both throw until init has run at least once.
        if (!OuidState.sdkInited) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // Passes the application context, so the caller's context is not handed to the SDK.
        return OuidSdk.Impl.INSTANCE.getId(context.getApplicationContext(), "OUID");
    }

    /** Returns whether the SDK reported support; {@link #init} must have run first. */
    public static boolean isSupported() {
        if (!OuidState.sdkInited) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return OuidState.supported;
    }

    /**
     * May be called again. Each call queries support afresh and overwrites the stored flag.
     */
    public static void init(Context context) {
        OuidState.supported = OuidSdk.Impl.INSTANCE.isSupported(context.getApplicationContext());
        OuidState.sdkInited = true;
    }
}

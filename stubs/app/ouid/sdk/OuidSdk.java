// Stands for the phone maker's open-ID (OUID) SDK that app.ouid.OuidProvider wraps. This stand-in
// answers "not supported" and gives an empty id.
package app.ouid.sdk;

import android.content.Context;

public abstract class OuidSdk {
    public static final class Impl {
        public static final Impl INSTANCE = new Impl();

        public boolean isSupported(Context context) {
            return false;
        }

        public String getId(Context context, String type) {
            return "";
        }
    }
}

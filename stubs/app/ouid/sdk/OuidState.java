// Stands for the state flags of the phone maker's open-ID (OUID) SDK that app.ouid.OuidProvider reads and sets.
package app.ouid.sdk;

public abstract class OuidState {
    public static boolean sdkInited;
    public static boolean supported;
}

/*
 * Gives Java static access to the stdlib's COROUTINE_SUSPENDED marker, which callers compare by
 * identity.
 */
package coroutine.trace;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class Probe {
    /** The marker a suspend call returns when it suspended. */
    public static Object check() {
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}

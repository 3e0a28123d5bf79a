package coroutine.suspension

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

object AppConst {
    /** The marker a suspend function returns when it suspended. */
    fun coroutineSuspended(): Any = COROUTINE_SUSPENDED
}

/*
 * Exposes two internals of kotlinx.coroutines. The file-level suppression is what lets this code
 * reach those non-public members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.job

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.unboxState

object CoroutineSingletons {
    /** What makeCompletingOnce returns while completion waits for children. */
    val RESUMED: Any get() = COMPLETING_WAITING_CHILDREN

    /** The value a completed job state holds. */
    fun unwrapValue(state: Any?): Any? = state.unboxState()
}

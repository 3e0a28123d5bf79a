/*
 * Forwards to the stdlib's internal creation probe, reachable only because the file suppresses the
 * visibility checks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.probes

import kotlin.coroutines.Continuation

object CoroutineProbes {
    /** The stdlib debug probe for a created coroutine: the completion, or a debugger's wrapper. */
    fun <T> probeCreated(completion: Continuation<T>): Continuation<T> =
        kotlin.coroutines.jvm.internal.probeCoroutineCreated(completion)
}

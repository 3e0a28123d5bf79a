@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package coroutine.intrinsics

import kotlin.coroutines.Continuation
import coroutine.job.CompletedExceptionally
import coroutine.job.CoroutineSingletons
import coroutine.probes.CoroutineProbes
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Runs [block] in the current thread with [scope] as its completion and returns its final state,
 * or the suspension marker if it suspended or is still waiting for children.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> runUndispatched(scope: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {
    // A throw from the block becomes CompletedExceptionally, so it goes through makeCompletingOnce
    // like any other result.
    val result = try {
        (block as Function2<R, ScopeCoroutine<T>, Any?>).invoke(receiver, scope)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    return if (result === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else {
        val state = scope.makeCompletingOnce(result)
        // RESUMED means completion is waiting for children, so the caller is told the block
        // suspended.
        if (state === CoroutineSingletons.RESUMED) COROUTINE_SUSPENDED
        else {
            // The failure is rethrown to the caller rather than returned as a state object.
            if (state is CompletedExceptionally) throw state.cause
            else CoroutineSingletons.unwrapValue(state)
        }
    }

}

/**
 * Starts this block in the current thread under the completion's context and resumes the
 * completion directly unless the block suspended.
 */
@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend (R) -> T).startUndispatched(receiver: R, completion: Continuation<T>) {
    // All later calls use the probed completion so probes observe its resumption.
    val actualCompletion = CoroutineProbes.probeCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            // The thread context is restored even when the block throws.
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throw is delivered to the completion instead of escaping, and the early return
        // prevents a second resume.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

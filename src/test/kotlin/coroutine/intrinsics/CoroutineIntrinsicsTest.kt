/*
 * Plain JUnit tests for startUndispatched and runUndispatched in package coroutine.intrinsics. The
 * file-level suppression lets this test build kotlinx's internal ScopeCoroutine directly. The
 * first test checks that the completion receives a success or failure Result. The second checks
 * that a value is returned, that a failure is rethrown, and that the scope is then cancelled.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.internal.ScopeCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CoroutineIntrinsicsTest {
    @Test
    fun startUndispatchedResumesCompletionWithValueOrThrow() {
        val results = mutableListOf<Result<Int>>()
        // The completion records every Result it receives, so the first call's Result is at index
        // 0.
        val completion = Continuation<Int>(EmptyCoroutineContext) { results.add(it) }
        val double: suspend (Int) -> Int = { it * 2 }
        val fail: suspend (Int) -> Int = { error("boom $it") }
        double.startUndispatched(21, completion)
        fail.startUndispatched(1, completion)
        // Both Results are read straight after the calls with no waiting. Both bodies therefore
        // ran to the end on this thread: 21 * 2 gives 42.
        assertEquals(42, results[0].getOrNull())
        assertEquals("boom 1", results[1].exceptionOrNull()?.message)
    }

    @Test
    fun runUndispatchedReturnsValueAndRethrowsFailure() {
        // The scope's own completion does nothing; only runUndispatched's return value is checked.
        val scope = ScopeCoroutine(EmptyCoroutineContext, Continuation<Int>(EmptyCoroutineContext) {})
        assertEquals(3, runUndispatched(scope, 1) { this + 2 })
        // A separate scope is used because the failure is expected to leave its scope cancelled.
        val failing = ScopeCoroutine(EmptyCoroutineContext, Continuation<Int>(EmptyCoroutineContext) {})
        val thrown = runCatching { runUndispatched(failing, 1) { error("bad") } }.exceptionOrNull()
        assertEquals("bad", thrown?.message)
        assertTrue(failing.isCancelled)
    }
}

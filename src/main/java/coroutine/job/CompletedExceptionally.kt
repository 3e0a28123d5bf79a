@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.job

/** kotlinx's final state of a job that failed, so makeCompletingOnce treats it as a failure. */
internal typealias CompletedExceptionally = kotlinx.coroutines.CompletedExceptionally

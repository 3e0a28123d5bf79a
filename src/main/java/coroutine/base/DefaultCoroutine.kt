/*
 * Abstract coroutine with a nullable Any result, also typed as a CoroutineHandle.
 */
package coroutine.base

import coroutine.job.AbstractCoroutine
import coroutine.job.CoroutineHandle

abstract class DefaultCoroutine : AbstractCoroutine<Any?>(), CoroutineHandle<Any?> {
}

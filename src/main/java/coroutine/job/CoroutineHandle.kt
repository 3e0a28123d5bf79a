/*
 * Declares a generic interface over T with no members of its own.
 */
package coroutine.job

interface CoroutineHandle<T>

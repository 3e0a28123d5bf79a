/*
 * Declares a generic abstract class with no members of its own.
 */
package coroutine.job

abstract class AbstractCoroutine<T>

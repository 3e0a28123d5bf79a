/*
 * Kotlin's default lazy is synchronized, so init runs once even across threads.
 */
package lazyinit

/** A value built on first read. */
class LazyValue<T>(init: () -> T) {
    val value: T by lazy(init)
}

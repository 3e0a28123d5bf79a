/*
 * A static factory for Java callers: create returns a LazyValue that defers init.
 */
package lazyinit

object LazyFactory {
    @JvmStatic fun <T> create(init: () -> T): LazyValue<T> = LazyValue(init)
}

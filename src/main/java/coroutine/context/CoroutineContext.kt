/*
 * Narrows the stdlib types: an Element here must report a key of this Key type, and is itself a
 * context of this kind.
 */
package coroutine.context

/**
 * The stdlib coroutine context, with Key and Element of its own.
 */
interface CoroutineContext : kotlin.coroutines.CoroutineContext {
    interface Key<E : Element> : kotlin.coroutines.CoroutineContext.Key<E>

    interface Element : CoroutineContext, kotlin.coroutines.CoroutineContext.Element {
        override val key: Key<*>
    }
}

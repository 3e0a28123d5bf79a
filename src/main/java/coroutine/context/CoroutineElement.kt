package coroutine.context

/**
 * Base class for context elements; fold, get, minusKey and plus use the interface defaults.
 */
abstract class CoroutineElement(override val key: CoroutineContext.Key<*>) : CoroutineContext.Element

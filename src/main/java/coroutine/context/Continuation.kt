package coroutine.context

typealias Continuation<T> = kotlin.coroutines.Continuation<T>

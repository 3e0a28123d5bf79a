package coroutine.result

typealias Result<T> = kotlin.Result<T>

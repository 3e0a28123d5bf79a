/*
 * A cached pool creates threads as needed and reuses idle ones, so a task never waits in a queue
 * behind a long-running one.
 */
package com.elravik.freekey.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Background tasks; a cached pool, since callers run long polling loops side by side. */
object ThreadPoolUtil {
    private val pool: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic fun execute(task: Runnable) = pool.execute(task)
}

/*
 * Holds a helper that attaches one throwable to another as suppressed, reaching addSuppressed by
 * reflection.
 */
package app.util

object ThrowableSupport {
    /** Attaches a suppressed exception to its cause where the platform's Throwable can. */
    open class SuppressedAdder {
        open fun suppress(cause: Throwable, exception: Throwable) {
            // looked up, as old platforms have no Throwable.addSuppressed
            runCatching { Throwable::class.java.getMethod("addSuppressed", Throwable::class.java) }
                .getOrNull()?.invoke(cause, exception)
        }
    }
}

/*
 * Static helper that cancels a Job with a cause by passing both to JobCanceller.
 */
package app.channel;

public abstract class CoroutineUtils {

    public static final void cancelCoroutine(Job coroutine, Throwable cause) {
        JobCanceller.cancelJob(coroutine, cause);
    }
}

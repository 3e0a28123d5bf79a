/*
 * Builds the CancellationException that reports a job's cancellation. It wraps any other cause and
 * falls back to a message made from the job's class name.
 */
package app.channel.core;

import java.util.concurrent.CancellationException;

public abstract class ChannelUtils {

    /**
     * The cause itself when it is a CancellationException, else a JobCancellationException
     * around it. Bit 1 of mask means message was not given and the default message is used.
     */
    public static CancellationException toCancellationException(
            AbstractChannel job, Throwable cause, String message, int mask, Object unused) {
        // Example: mask 1 with message "x" clears the message, so a job of class MyJob gets "MyJob
        // was cancelled".
        if ((mask & 1) != 0) message = null;
        // An existing CancellationException is returned as it is, so the message and the job go
        // unused.
        if (cause instanceof CancellationException) return (CancellationException) cause;
        return new JobCancellationException(message != null ? message : cancellationMessage(job), cause, job);
    }

    /** The default cancellation message of the job. */
    public static String cancellationMessage(AbstractChannel job) {
        return job.getClass().getSimpleName() + " was cancelled";
    }
}

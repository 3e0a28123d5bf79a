package app.channel;

/**
 * A cancellable job.
 */
public interface Job {
    /** Cancels the job with the cause; false if it was already cancelled. */
    boolean closeInternal(Throwable cause);
}

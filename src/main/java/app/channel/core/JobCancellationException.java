/*
 * Carries the cancelled job alongside the message and the underlying cause.
 */
package app.channel.core;

import java.util.concurrent.CancellationException;

import app.channel.Job;

/**
 * Thrown into or reported by a job that was cancelled without a cause of its own.
 */
public class JobCancellationException extends CancellationException {
    public final Job job;

    public JobCancellationException(String message, Throwable cause, Job job) {
        super(message);
        // The super call here takes only the message, so the cause is attached afterwards.
        initCause(cause);
        this.job = job;
    }
}

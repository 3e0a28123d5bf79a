/*
 * Models a job's cancellation as a single flag. closeInternal sets the flag once and reports
 * whether this call was the one that set it, cancelInternal goes through closeInternal, and
 * isCancelledInternal reads the flag back.
 */
package app.channel.core;

import app.channel.Job;
import coroutine.context.CoroutineContext;

/**
 * A job that is cancelled once.
 */
public abstract class AbstractChannel implements Job {
    private boolean cancelled;

    /**
     * None of the arguments is stored, so every instance starts uncancelled.
     */
    public AbstractChannel(CoroutineContext parentContext, boolean initParentJob, boolean active) {
    }

    public void cancelInternal(Throwable cause) {
        closeInternal(cause);
    }

    @Override
    public boolean closeInternal(Throwable cause) {
        if (cancelled) return false;
        cancelled = true;
        return true;
    }

    public boolean isCancelledInternal() {
        return cancelled;
    }
}

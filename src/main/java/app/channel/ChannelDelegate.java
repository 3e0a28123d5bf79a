/*
 * Send channel that passes its send, close, closed-state and close-handler calls to a wrapped
 * SendChannel, while keeping its own job state from AbstractChannel. Cancellation reaches both
 * sides: cancel supplies a cause when none is given, and cancelInternal cancels the wrapped
 * channel with a CancellationException and then closes this channel's own state with the same
 * exception.
 */
package app.channel;

import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function1;

import app.channel.core.AbstractChannel;
import app.channel.core.ChannelUtils;
import app.channel.core.JobCancellationException;
import coroutine.context.CoroutineContext;
import coroutine.context.SendWaiter;
import coroutine.trace.Probe;

/**
 * Channel that forwards its channel operations to a wrapped channel.
 */
public abstract class ChannelDelegate extends AbstractChannel implements SendChannel {
    /**
     * Receives every forwarded channel operation; getChannel returns this same reference.
     */
    public final SendChannel delegate;

    /**
     * context, initParentJob and active go unchanged to AbstractChannel.
     */
    public ChannelDelegate(CoroutineContext context, SendChannel delegate, boolean initParentJob, boolean active) {
        super(context, initParentJob, active);
        this.delegate = delegate;
    }

    @Override
    public boolean close(Throwable cause) {
        return delegate.close(cause);
    }

    @Override
    public Object sendPending(SendWaiter waiter) {
        var result = delegate.sendPending(waiter);
        // Runs after the wrapped call returns; the wrapped result is still returned unchanged.
        Probe.check();
        return result;
    }


    @Override
    public void cancelInternal(Throwable cause) {
        // The cause is turned into one CancellationException so the wrapped channel and
        // closeInternal see the same exception.
        final CancellationException exception = ChannelUtils.toCancellationException(this, cause, null, 1, null);
        delegate.cancel(exception);
        // The wrapped channel is cancelled before this channel's own state is closed.
        closeInternal(exception);
    }

    @Override
    public boolean isClosedForSend() {
        return delegate.isClosedForSend();
    }

    @Override
    public Object trySend(Object e) {
        return delegate.trySend(e);
    }

    @Override
    public Object sendSuspend(Object e, SendWaiter waiter) {
        return delegate.sendSuspend(e, waiter);
    }

    public final SendChannel getChannel() {
        return delegate;
    }

    @Override
    public final void cancel(CancellationException cause) {
        // Returns early when isCancelledInternal reports true, so a repeated cancel does not
        // cancel the wrapped channel again.
        if (isCancelledInternal()) return;
        // A null cause is replaced by a JobCancellationException that carries this channel's
        // cancellation message.
        cancelInternal(cause != null ? cause : new JobCancellationException(ChannelUtils.cancellationMessage(this), null, this));
    }

    @Override
    public void invokeOnClose(Function1 handler) {
        delegate.invokeOnClose(handler);
    }
}

/*
 * Lists the operations of a channel's sending side: closing with a cause, cancelling, plain and
 * suspending sends, and a close handler. Implementations supply all of the behavior.
 */
package app.channel;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import coroutine.context.SendWaiter;

/**
 * The sending side of a channel, as ChannelDelegate forwards it.
 */
public interface SendChannel {
    boolean close(Throwable cause);

    Object sendPending(SendWaiter waiter);

    void cancel(CancellationException cause);

    boolean isClosedForSend();

    Object trySend(Object e);

    Object sendSuspend(Object e, SendWaiter waiter);

    void invokeOnClose(Function1<? super Throwable, Unit> handler);
}

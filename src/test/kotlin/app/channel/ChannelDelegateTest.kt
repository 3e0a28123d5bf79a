/*
 * Checks that ChannelDelegate forwards each call to the channel it wraps and turns the first
 * cancel into one JobCancellationException that names the delegate. Recorder appends close
 * markers, handlers and cancel causes to calls in order, and returns tagged strings from the send
 * methods.
 */
package app.channel

import app.channel.core.JobCancellationException
import coroutine.context.SendWaiter
import java.util.concurrent.CancellationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ChannelDelegateTest {
    private class Recorder : SendChannel {
        val calls = mutableListOf<Any?>()
        override fun close(cause: Throwable?) = calls.add("close").let { true }
        override fun sendPending(waiter: SendWaiter?): Any? = null
        override fun cancel(cause: CancellationException?) { calls.add(cause) }
        override fun isClosedForSend() = false
        override fun trySend(e: Any?): Any? = "sent $e"
        override fun sendSuspend(e: Any?, waiter: SendWaiter?): Any? = "queued $e"
        override fun invokeOnClose(handler: Function1<Throwable?, Unit>) { calls.add(handler) }
    }

    @Test
    fun forwardsToWrappedChannelAndCancelsOnce() {
        val inner = Recorder()
        val channel = object : ChannelDelegate(null, inner, true, true) {}
        assertTrue(channel.close(null))
        assertEquals("sent x", channel.trySend("x"))
        assertEquals("queued y", channel.sendSuspend("y", null))
        val handler: (Throwable?) -> Unit = {}
        channel.invokeOnClose(handler)

        // At this point calls holds the close marker and the handler. The first cancel adds a
        // third entry, a cause the delegate built because null was passed. The second cancel adds
        // nothing, hence size 3.
        channel.cancel(null)
        channel.cancel(CancellationException("again"))
        assertEquals(3, inner.calls.size)
        assertEquals(handler, inner.calls[1])
        val cause = inner.calls[2] as JobCancellationException
        assertEquals(channel, cause.job)
        assertTrue(channel.isCancelledInternal)
    }
}

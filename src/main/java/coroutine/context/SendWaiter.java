package coroutine.context;

/**
 * The waiter a suspended send or receive resumes.
 */
public interface SendWaiter {
}

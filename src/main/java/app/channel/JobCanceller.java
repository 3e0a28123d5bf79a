/*
 * Cancels a job through one static call that passes the cause to the job's closeInternal.
 */
package app.channel;

public abstract class JobCanceller {
    public static boolean cancelJob(Job job, Throwable cause) {
        return job.closeInternal(cause);
    }
}

/*
 * Runs submitted tasks on one worker thread behind a bounded queue, so tasks run one at a time in
 * the order they were queued. Callers reach the pool only through execute, which hands each
 * Runnable to the wrapped pool. When the queue is full, the supplied rejection handler decides
 * what happens to the new task.
 */
package app.interactor.executor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Decorated [ThreadPoolExecutor] class that implements the interface [ThreadExecutor].
 */
@SuppressWarnings({"WeakerAccess", "MemberVisibilityCanBePrivate"})
public final class JobExecutor implements ThreadExecutor {

    private final ThreadPoolExecutor threadPoolExecutor;

    public JobExecutor(long poolKeepAliveTime,
                       int queueMaxSize,
                       final RejectedExecutionHandler rejectedExecutionHandler) {
        Intrinsics.checkParameterIsNotNull(rejectedExecutionHandler, "rejectedExecutionHandler");

        // A queue size of zero or less makes the LinkedBlockingQueue constructor throw, and a
        // negative keep-alive makes the pool constructor throw.
        this.threadPoolExecutor = new ThreadPoolExecutor(
                1,         /* We allow 1 thread with this configuration. */
                1,         /* We allow 1 thread with this configuration. */
                poolKeepAliveTime,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(queueMaxSize),
                rejectedExecutionHandler);

    }

    // Uses the default value for every argument whose bit is set in defaultsMask.
    public JobExecutor(long poolKeepAliveTime,
                       int queueMaxSize,
                       RejectedExecutionHandler rejectedExecutionHandler,
                       int defaultsMask,
                       DefaultConstructorMarker marker) {
        // For example, mask 4 keeps the given keep-alive and queue size but uses
        // DiscardOldestPolicy, which drops the oldest queued task to admit the new one; mask 7
        // gives 60 seconds, 10 slots and that policy.
        this((defaultsMask & 1) != 0 ? 60L : poolKeepAliveTime,
                (defaultsMask & 2) != 0 ? 10 : queueMaxSize,
                (defaultsMask & 4) != 0 ? new ThreadPoolExecutor.DiscardOldestPolicy() : rejectedExecutionHandler);
    }

    @Override
    public void execute(Runnable command) {
        this.threadPoolExecutor.execute(command);
    }
}

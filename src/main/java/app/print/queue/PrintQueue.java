/*
 * Base for printers that keeps a bounded queue of receipts whose printing failed. printJob builds
 * the batch, optionally putting queued failures ahead of the new job and emptying the queue, then
 * passes it to the subclass's execute with a QueueSubscriber. That subscriber relays progress,
 * success and errors to an optional PrintListener. On a PrintException it requeues the unfinished
 * jobs when addToFailed is set. print uses retryOnFailure to decide whether queued failures are
 * resent.
 */
package app.print.queue;

import app.print.PageSize;
import app.print.PrintListener;
import app.print.PrintResult;
import app.print.PrintSubscriber;
import app.print.error.PrintException;
import app.receipt.Receipt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class PrintQueue {
    private PageSize pageSize;
    /**
     * Oldest failures sit at the head and are trimmed from there when capacity is exceeded.
     */
    private final LinkedList<Receipt> failedJobs;
    private final int capacity;
    private final boolean retryOnFailure;

    static {
        new QueueCompanion(null);
    }

    public PrintQueue(PageSize pageSize, int capacity, boolean retryOnFailure) {
        Intrinsics.checkParameterIsNotNull(pageSize, "pageSize");
        this.pageSize = pageSize;
        this.capacity = capacity;
        this.retryOnFailure = retryOnFailure;
        this.failedJobs = new LinkedList<>();
    }

    public final void clear() {
        this.failedJobs.clear();
    }

    public final void addFailedJobs(List<? extends Receipt> jobs) {
        Intrinsics.checkParameterIsNotNull(jobs, "jobs");
        // Zero or negative capacity disables queuing, so failed jobs are dropped.
        if (this.capacity <= 0) {
            timber.log.Timber.d("addFailedJobs(): Queuing disabled, capacity is " + this.capacity);
        } else {
            this.failedJobs.addAll(jobs);

            // Example: capacity 50 with 49 queued, adding 3 gives 52, so the two oldest are
            // popped.
            while(true) {
                if (this.failedJobs.size() <= this.capacity) {
                    return;
                }

                timber.log.Timber.d("addFailedTasks(): failedJobList.size = " + this.failedJobs.size() + ", popping");
                this.failedJobs.pop();
            }
        }
    }

    protected abstract void execute(List<? extends Receipt> jobs, PrintSubscriber observer);

    public void print(Receipt job, PrintListener printListener) {
        Intrinsics.checkParameterIsNotNull(job, "job");
        // Always asks for failed jobs to be requeued; whether queued ones are resent follows
        // retryOnFailure.
        this.printJob(job, this.retryOnFailure, true, printListener);
    }

        /**
         * Main API for printing.
         *
         *
         * @param printListener Listener for print callbacks.
         */
    public final void printJob(Receipt job, boolean printFailed, boolean addToFailed, PrintListener printListener) {
        Intrinsics.checkParameterIsNotNull(job, "job");
        timber.log.Timber.d("print(): printer = " + this + ", printFailed = " + printFailed + ", addToFailed = " + addToFailed + ", failedJobCount = " + this.getFailedJobCount());
        List jobs;
        if (printFailed) {
            // Example: queued A and B plus a new C gives [A, B, C]. The queue is emptied first, so
            // if the connection then fails, A, B and C are queued again in that order.
            jobs = new ArrayList(this.getFailedJobCount() + 1);
            jobs.addAll(this.failedJobs);
            this.clear();
            jobs.add(job);
        } else {
            jobs = CollectionsKt.mutableListOf(job);
        }

        // The subscriber is an inner class so it can requeue into this printer.
        this.execute(jobs, new QueueSubscriber(addToFailed, printListener));
    }

    public final int getFailedJobCount() {
        return this.failedJobs.size();
    }

    public PageSize getPageSize() {
        return this.pageSize;
    }

    public static final class QueueCompanion {

        private QueueCompanion() {
        }

        public QueueCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Forwards events to a listener that may be null; only PrintException errors carry jobs to
     * requeue.
     */
    private final class QueueSubscriber extends PrintSubscriber {
        private final boolean addToFailed;
        private final PrintListener callback;

        public QueueSubscriber(boolean addToFailed, PrintListener callback) {
            this.addToFailed = addToFailed;
            this.callback = callback;
        }

        @Override
        public void onNext(PrintResult t) {
            Intrinsics.checkParameterIsNotNull(t, "t");
            super.onNext(t);
            PrintListener callback = this.callback;
            if (callback != null) {
                callback.onProgress(t);
            }

        }

        @Override
        public void onComplete() {
            super.onComplete();
            PrintListener callback = this.callback;
            if (callback != null) {
                callback.onSuccess();
            }

        }

        @Override
        public void onError(Throwable e) {
            Intrinsics.checkParameterIsNotNull(e, "e");
            super.onError(e);
            timber.log.Timber.e(e, "onError()");
            // Other error types are logged and reported, but their jobs are not requeued.
            if (this.addToFailed && e instanceof PrintException) {
                PrintQueue.this.addFailedJobs(((PrintException)e).getFailedJobs());
            }

            PrintListener callback = this.callback;
            if (callback != null) {
                callback.onError(e);
            }

        }
    }
}

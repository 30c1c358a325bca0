/*
 * Printer reached over TCP. As a PrintQueue it receives batches of receipts and hands each batch,
 * with its address and port, to a SocketPrintUseCase that writes them on a socket. The converter
 * and post-execution thread given at construction go into that use case, while page size, capacity
 * and retry policy go to the queue. Results flow back through the observer that PrintQueue
 * supplies to execute.
 */
package app.print.network;

import app.interactor.executor.PostExecutionThread;
import app.interactor.executor.UiThread;
import app.print.JobType;
import app.print.PageSize;
import app.print.PrintSubscriber;
import app.print.convert.JobConverter;
import app.print.convert.impl.DefaultJobConverter;
import app.print.queue.PrintQueue;
import app.receipt.Receipt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class NetworkPrinter extends PrintQueue {
    private String address;
    private int port;
    /**
     * Created once per printer, so every batch for this address shares its converter and executor.
     */
    private final SocketPrintUseCase useCase;
        private final JobType type;

    static {
        new Companion(null);
    }

        public JobType getType() {
            return this.type;
        }

        public NetworkPrinter(String address, int port, PageSize pageSize,
                              JobConverter converter,
                                      PostExecutionThread postExecutionThread,
                              int capacity, boolean retryOnFailure) {
            // The superclass rejects a null pageSize before the checks below run.
            super(pageSize, capacity, retryOnFailure);
            Intrinsics.checkParameterIsNotNull(address, "address");
            Intrinsics.checkParameterIsNotNull(pageSize, "pageSize");
            Intrinsics.checkParameterIsNotNull(converter, "converter");
            Intrinsics.checkParameterIsNotNull(postExecutionThread, "postExecutionThread");
            this.address = address;
            this.port = port;
            this.useCase = new SocketPrintUseCase(converter, postExecutionThread);
            this.type = JobType.NETWORK;
        }

        // Applies the default for every argument whose bit is set in mask.
        public NetworkPrinter(String address, int port, PageSize pageSize, JobConverter converter, PostExecutionThread postExecutionThread, int capacity, boolean retryOnFailure, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
            // Each set bit selects a default: 2 gives port 9100, 4 SIZE_80, 8 a new
            // DefaultJobConverter, 16 UiThread.instance, 32 capacity 50 and 64 retryOnFailure
            // true. Mask 62 from PrintManager takes all but the last.
            this(address, (mask & 2) != 0 ? 9100 : port, (mask & 4) != 0 ? PageSize.SIZE_80 : pageSize,
                    (mask & 8) != 0 ? new DefaultJobConverter() : converter,
                    (mask & 16) != 0 ? UiThread.instance : postExecutionThread,
                    (mask & 32) != 0 ? 50 : capacity,
                    (mask & 64) != 0 ? true : retryOnFailure);
        }

        @Override
        protected void execute(List<? extends Receipt> jobs, PrintSubscriber observer) {
            Intrinsics.checkParameterIsNotNull(jobs, "jobs");
            Intrinsics.checkParameterIsNotNull(observer, "observer");
            timber.log.Timber.d("print: printer = " + this + ", jobs = " + jobs);
            // Jobs go to the use case as given; it copies the list before removing printed ones.
            this.useCase.execute(observer, new SocketPrintUseCase.PrintParams(this.address, this.port, jobs));
        }

        @Override
        public String toString() {
            return "NetworkPrinter(type=" + this.getType() + ", address='" + this.address + "', port=" + this.port + ", pageSize=" + getPageSize() + ")";
        }

        public static final class Companion {

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}

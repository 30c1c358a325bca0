/*
 * Error raised when a print attempt fails, carrying the jobs that were not fully printed so the
 * queue can store them for later.
 */
package app.print.error;

import app.receipt.Receipt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PrintException extends RuntimeException {
    private final List<Receipt> failedJobs;

    public final List<Receipt> getFailedJobs() {
        return this.failedJobs;
    }

    public PrintException(List<? extends Receipt> failedJobs, String message, Throwable cause) {
        super(message, cause);
        Intrinsics.checkParameterIsNotNull(failedJobs, "failedJobs");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(cause, "cause");
        this.failedJobs = (List<Receipt>) failedJobs;
    }

    // Applies the default message when bit 2 of mask is set.
    public PrintException(List failedJobs, String message, Throwable cause, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // SocketPrintUseCase passes a null message with mask 2, so the message becomes "Print
        // Failed" before the null check runs.
        this(failedJobs, (mask & 2) != 0 ? "Print Failed" : message, cause);
    }
}

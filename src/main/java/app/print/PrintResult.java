/*
 * Progress record emitted after each copy of a job is written: the Receipt and the copy number,
 * counting from 1 up to the job's copies. Equality and hashing use both fields.
 */
package app.print;

import app.receipt.Receipt;

import kotlin.jvm.internal.Intrinsics;

public final class PrintResult {
    private final Receipt job;
    private final int completed;

    public PrintResult(Receipt job, int completed) {
        Intrinsics.checkParameterIsNotNull(job, "job");
        this.job = job;
        this.completed = completed;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PrintResult) {
                PrintResult that = (PrintResult)other;
                if (Intrinsics.areEqual(this.job, that.job) && this.completed == that.completed) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Receipt job = this.job;
        // For example, a job hashing to 7 with completed 2 gives 7 * 31 + 2 = 219.
        return (job != null ? job.hashCode() : 0) * 31 + this.completed;
    }

    @Override
    public String toString() {
        return "PrintResult(job=" + this.job + ", completed=" + this.completed + ")";
    }
}

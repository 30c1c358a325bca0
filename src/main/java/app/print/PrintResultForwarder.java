package app.print;

import e.a.c.a.k_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Turns the outcome into a boolean reply: true on success, false on any error; progress is not
 * passed on.
 */
public final class PrintResultForwarder implements PrintListener {

    final k_2.d_2 result;

    PrintResultForwarder(k_2.d_2 result) {
        this.result = result;
    }

    @Override
    public void onProgress(PrintResult result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
    }

    @Override
    public void onSuccess() {
        this.result.a(true);
    }

    @Override
    public void onError(Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        this.result.a(false);
    }
}

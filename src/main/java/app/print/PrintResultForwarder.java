/*
 * Adapts print outcomes to a Flutter result: success sends true, any error sends false, and
 * progress updates are not forwarded, so the Dart caller receives one boolean.
 */
package app.print;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

public final class PrintResultForwarder implements PrintListener {

    final MethodChannel.Result result;

    PrintResultForwarder(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void onProgress(PrintResult result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
    }

    @Override
    public void onSuccess() {
        this.result.success(true);
    }

    @Override
    public void onError(Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        // Errors are reported as a false value rather than through result.error.
        this.result.success(false);
    }
}

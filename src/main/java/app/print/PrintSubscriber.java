/*
 * Base Rx observer for print results whose callbacks only null-check; QueueSubscriber extends it
 * to forward events to a PrintListener.
 */
package app.print;

import kotlin.jvm.internal.Intrinsics;

public class PrintSubscriber extends io.reactivex.observers.DisposableObserver<PrintResult> {
    public void onNext(PrintResult t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
    }
}

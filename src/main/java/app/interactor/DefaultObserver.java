package app.interactor;

import io.reactivex.observers.DisposableObserver;
import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

/**
 * Default [DisposableObserver] that ignores `onNext` and `onComplete` events and logs `onError` events.
 */
public class DefaultObserver<T> extends DisposableObserver<T> {
    @Override
    public void onComplete() {
        // No-op by default.
    }

    /**
     * Only errors leave a trace; a subclass that overrides this without calling super loses the
     * log entry.
     */
    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "throwable");
        Timber.e(e, "onError()");
    }

    @Override
    public void onNext(T t) {
        // No-op by default.
    }
}

package app.interactor.executor;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.jvm.internal.Intrinsics;

/**
 * MainThread (UI Thread) implementation based on a [Scheduler]
 * which will execute actions on the Android UI thread.
 */
public final class UiThread implements PostExecutionThread {
    /**
     * Single shared instance; the constructor is private.
     */
    public static final UiThread instance = new UiThread();

    private static final Scheduler scheduler;

    private UiThread() {
    }

    static {
        // Resolved once at class load, so every caller observes on the same main-thread scheduler.
        Scheduler mainThread = AndroidSchedulers.mainThread();
        Intrinsics.checkExpressionValueIsNotNull(mainThread, "AndroidSchedulers.mainThread()");
        scheduler = mainThread;
    }

    @Override
    public Scheduler getScheduler() {
        return scheduler;
    }
}

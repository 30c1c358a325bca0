/*
 * Kotlin function object that answers a pending Flutter method call with false when the APK
 * download fails or is closed by the user. invoke forwards to reportFailure, which ignores the
 * throwable's content.
 */
package com.mitavik.emenu.download;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ApkErrorCallback extends Lambda<Unit> implements Function1<Throwable, Unit>
{
    @Override
    public Unit invoke(Throwable t)
    {
        this.reportFailure(t);
        return Unit.INSTANCE;
    }

    public final void reportFailure(Throwable error)
    {
        Intrinsics.checkParameterIsNotNull(error, "error");
        this.result.success(false);
    }

    ApkErrorCallback(MethodChannel.Result result)
    {
        super(1);
        this.result = result;
    }

    final MethodChannel.Result result;
}

package com.mitavik.emenu.download;

import e.a.c.a.k_2;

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

    public final void reportFailure(Throwable it)
    {
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.result.a(false);
    }

    ApkErrorCallback(k_2.d_2 result)
    {
        super(1);
        this.result = result;
    }

    final k_2.d_2 result;
}

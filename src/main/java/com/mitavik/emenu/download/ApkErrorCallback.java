package com.mitavik.emenu.download;

import e.a.c.a.k_2;

import g.o;
import g.s.c.b_2;
import g.s.d.i_2;
import g.s.d.j_2;

final class ApkErrorCallback extends j_2 implements b_2<Throwable, o>
{
    @Override
    public o a(Throwable t)
    {
        this.reportFailure(t);
        return o.a;
    }

    public final void reportFailure(Throwable it)
    {
        i_2.b(it, "it");
        this.result.a(false);
    }

    ApkErrorCallback(k_2.d_2 result)
    {
        super(1);
        this.result = result;
    }

    final k_2.d_2 result;
}

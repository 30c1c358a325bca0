package com.mitavik.emenu.download;

import android.app.Activity;

import g.o;
import g.s.c.b_2;
import g.s.d.i_2;
import g.s.d.j_2;

final class ApkInstallCallback extends j_2 implements b_2<String, o>
{

    ApkInstallCallback(final Activity activity)
    {
        super(1);
        this.activity = activity;
    }

    @Override
    public o a(String fileName)
    {
        onFileReady(fileName);
        return o.a;
    }

    public final void onFileReady(String it)
    {
        i_2.b(it, "it");
        ApkInstaller.installApkOn(ApkInstaller.INSTANCE, this.activity, it);
    }

    final Activity activity;
}

/*
 * Kotlin function object run with the downloaded file's path. It hands that path and the stored
 * Activity to the shared ApkInstaller, which starts the package installer and replies to Flutter.
 */
package com.mitavik.emenu.download;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ApkInstallCallback extends Lambda<Unit> implements Function1<String, Unit>
{

    ApkInstallCallback(final Activity activity)
    {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(String fileName)
    {
        onFileReady(fileName);
        return Unit.INSTANCE;
    }

    public final void onFileReady(String filePath)
    {
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        ApkInstaller.installApkOn(ApkInstaller.INSTANCE, this.activity, filePath);
    }

    final Activity activity;
}

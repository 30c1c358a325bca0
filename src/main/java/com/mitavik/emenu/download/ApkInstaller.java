/*
 * Handles the Flutter call that downloads and installs an APK. handleCall reads the URL and shows
 * a DownloadDialog that saves to a fixed file name, with an install callback and an error callback
 * attached. When the download finishes, ApkInstallCallback reaches installApk through INSTANCE.
 * installApk opens the system installer and replies true on the result kept from handleCall, or
 * false if the file is missing. That result sits in a static field, so installApk always answers
 * the most recent handleCall.
 */
package com.mitavik.emenu.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class ApkInstaller
{
    private ApkInstaller()
    {
        super();
    }

    private static MethodChannel.Result pendingResult;

    public final void handleCall(MethodCall call, final Activity activity, MethodChannel.Result result)
    {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(result, "result");

        pendingResult = result;
        String url = ApkUrlReader.getDownloadUrl(call);
        // A missing or empty downloadUrl argument ends the call with false before any dialog
        // appears.
        if (url.length() == 0)
        {
            result.success(false);
            return;
        }

        new DownloadDialog(activity, url, "flutter_emenu.apk",
                new ApkInstallCallback(activity), new ApkErrorCallback(result)).show();
    }

    private void installApk(Context context, String filePath)
    {
        File file = new File(filePath);
        if (file.exists())
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) //判读版本是否在7.0以上
            {
                //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3 共享的文件
                Uri apkUri = FileProvider.getUriForFile(context,
                        "com.mitavik.emenu.fileProvider",
                        file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            else
            {
                intent.setDataAndType(Uri.parse("file://" + file), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
            if (pendingResult != null)
                pendingResult.success(true);
        }
        else
        {
            if (pendingResult != null)
                pendingResult.success(false);
        }
    }

    public static final ApkInstaller INSTANCE = new ApkInstaller();

    public static final void installApkOn(ApkInstaller installer, final Context context, final String filePath)
    {
        installer.installApk(context, filePath);
    }
}

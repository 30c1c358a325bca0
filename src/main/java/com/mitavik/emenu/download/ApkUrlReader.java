/*
 * Reads the downloadUrl argument of a Flutter method call and turns a missing value into an empty
 * string, so callers only need to test its length.
 */
package com.mitavik.emenu.download;

import io.flutter.plugin.common.MethodCall;

public final class ApkUrlReader
{
    public static final String getDownloadUrl(MethodCall call) {
        return readDownloadUrl(call);
    }

    private static final String readDownloadUrl(MethodCall call) {
        String url = call.argument("downloadUrl");
        return url == null ? "" : url;
    }
}

package com.mitavik.emenu.download;

import e.a.c.a.j_2;

public final class ApkUrlReader
{
    public static final String getDownloadUrl(j_2 call) {
        return readDownloadUrl(call);
    }

    private static final String readDownloadUrl(j_2 call) {
        String url = (String) call.a("downloadUrl");
        return url == null ? "" : url;
    }
}

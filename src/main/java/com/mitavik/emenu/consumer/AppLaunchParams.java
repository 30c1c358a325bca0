/*
 * Builds a string map from an app-launch Intent's extras: the constructor tags the consumer as
 * APP_LAUNCH, and getParams re-reads the Intent on every call.
 */
package com.mitavik.emenu.consumer;

import android.content.Intent;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.Map;

public final class AppLaunchParams extends BaseConsumer
{
    public AppLaunchParams(final Intent intent)
    {
        super(intent, LaunchType.APP_LAUNCH);
    }

    @Override
    public Map<String, String> getParams()
    {
        // Absent extras come back null from getStringExtra, so their keys map to null instead of
        // being left out.
        return MapsKt.mapOf(
                TuplesKt.to("ip", getIntent().getStringExtra("ip")),
                TuplesKt.to("port", getIntent().getStringExtra("port")),
                TuplesKt.to("type", getAction().getValue()),
                TuplesKt.to("user", getIntent().getStringExtra("user")),
                TuplesKt.to("password", getIntent().getStringExtra("password")),
                TuplesKt.to("tableName", getIntent().getStringExtra("tableName")),
                TuplesKt.to("saasOrderKey", getIntent().getStringExtra("saasOrderKey")));
    }
}

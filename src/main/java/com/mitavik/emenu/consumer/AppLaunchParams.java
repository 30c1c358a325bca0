package com.mitavik.emenu.consumer;

import android.content.Intent;

import g.k_2;
import g.p.x;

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
        return x.a(
                k_2.a("ip", getIntent().getStringExtra("ip")),
                k_2.a("port", getIntent().getStringExtra("port")),
                k_2.a("type", getAction().getValue()),
                k_2.a("user", getIntent().getStringExtra("user")),
                k_2.a("password", getIntent().getStringExtra("password")),
                k_2.a("tableName", getIntent().getStringExtra("tableName")),
                k_2.a("saasOrderKey", getIntent().getStringExtra("saasOrderKey")));
    }
}

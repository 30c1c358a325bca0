/*
 * Enumerates external launch kinds, each carrying a fixed string exposed through getValue.
 */
package com.mitavik.emenu.consumer;

/**
 * 记录外部呼起类型
 */
public enum LaunchType
{
    APP_LAUNCH("AppLaunch");

    private final String value;
    LaunchType(final String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}

/*
 * Base Flutter activity whose attached context is replaced by DpiContextWrapper's wrapped context,
 * with null passed through unchanged.
 */
package com.mitavik.emenu;

import android.content.Context;

import io.flutter.app.FlutterActivity;

public abstract class BaseActivity extends FlutterActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base == null
                ? null
                : DpiContextWrapper.Companion.wrap(base));
    }
}

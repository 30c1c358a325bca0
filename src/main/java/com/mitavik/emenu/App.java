package com.mitavik.emenu;

import android.content.Context;

import io.flutter.app.FlutterApplication;

public final class App extends FlutterApplication {

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs after super so that the base context is already attached when this is passed to
    // MultiDex.install.
    androidx.multidex.MultiDex.install(this);
  }
}

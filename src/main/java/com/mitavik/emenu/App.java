package com.mitavik.emenu;

import android.content.Context;

import app.flutter.d_2;

public final class App extends d_2 {

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs after super so that the base context is already attached when this is passed to
    // b.l.a_2.d.
    androidx.multidex.MultiDex.install(this);
  }
}

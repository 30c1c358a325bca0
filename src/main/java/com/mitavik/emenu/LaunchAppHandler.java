/*
 * Kotlin-style one-argument function that logs a launch link and sends it as a launch-app message
 * through the websocket plugin; MainActivity hands its shared INSTANCE to AppLaunchParams.consume.
 */
package com.mitavik.emenu;

import android.util.Log;

import com.mitavik.websocket.WebsocketPlugin;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

final class LaunchAppHandler extends Lambda<Unit>
    implements kotlin.jvm.functions.Function1<String, Unit> {

  public static final LaunchAppHandler INSTANCE = new LaunchAppHandler();

  LaunchAppHandler() {
    // The arity of 1 matches the single String argument of invoke.
    super(1);
  }

  @Override
  public Unit invoke(String s) {
    launchApp(s);
    return Unit.INSTANCE;
  }

  public final void launchApp(String link) {
    Log.d(MainActivity.Companion.getTag(), "AppLaunch -> " + link);

    WebsocketPlugin.Companion
        .getPlugin()
        .postLaunchAppMessage(link);
  }
}

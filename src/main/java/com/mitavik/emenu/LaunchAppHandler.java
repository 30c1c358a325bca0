package com.mitavik.emenu;

import android.util.Log;

import com.mitavik.websocket.WebsocketPlugin;

import g.o;
import g.s.d.j_2;

/**
 * Stateless shared handler for AppLaunch intents.
 */
final class LaunchAppHandler extends j_2
    implements g.s.c.b_2<String, o> {

  public static final LaunchAppHandler INSTANCE = new LaunchAppHandler();

  LaunchAppHandler() {
    super(1);
  }

  @Override
  public o a(String s) {
    launchApp(s);
    return o.a;
  }

  /**
   * Logs the value and forwards it unchanged to the websocket plugin.
   */
  public final void launchApp(String it) {
    Log.d(MainActivity.Companion.getTag(), "AppLaunch -> " + it);

    WebsocketPlugin.Companion
        .getPlugin()
        .postLaunchAppMessage(it);
  }
}

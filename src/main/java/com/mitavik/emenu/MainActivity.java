/*
 * Flutter host activity that wires native features to the Dart side. In onCreate it registers the
 * generated plugins and then a method channel whose requestUpdate calls go to ApkInstaller. Next
 * it handles the launching intent, and it hands the websocket plugin a callback that moves the
 * task to the background. Intents that arrive later come through onNewIntent and go through the
 * same handleIntent path. Intents of type AppLaunch are passed to AppLaunchParams, which calls
 * LaunchAppHandler.
 */
package com.mitavik.emenu;

import android.content.Intent;
import android.os.Bundle;

import com.mitavik.emenu.consumer.AppLaunchParams;
import com.mitavik.emenu.download.ApkInstaller;
import com.mitavik.websocket.WebsocketPlugin;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;

public final class MainActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Plugins are registered before the channel and websocket setup so the plugin instance used
    // below already exists.
    io.flutter.plugins.GeneratedPluginRegistrant.registerWith(this);

    // 在 onCreate 中注册 Method Channel
    new MethodChannel(getFlutterView(), "com.hualala.emenu/update-android")
        .setMethodCallHandler(new MethodChannel.MethodCallHandler() {
          @Override
          public void onMethodCall(MethodCall call, MethodChannel.Result result) {
            String method = call.method;
            if (method == null) {
              return;
            }
            // Calls with any other method name fall through without touching result.
            switch (method) {
              case "requestUpdate":
                ApkInstaller.INSTANCE.handleCall(
                    call,
                    MainActivity.this,
                    result
                );
                break;
              default:
                break;
            }
          }
        });

    // Only the intent that created the activity is seen here; later ones are handled in
    // onNewIntent.
    Intent intent = getIntent();
    if (intent != null) {
      handleIntent(intent);
    }

    // 收到回调时将应用退到后台
    WebsocketPlugin.Companion
        .getPlugin()
        .setOpenDcbCallback(new MoveToBackAction());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent != null) {
      handleIntent(intent);
    }
  }

  /**
   * The extra "type" selects the action; intents without it, or with an unknown type, are ignored.
   */
  private void handleIntent(Intent intent) {
    String type = intent.getStringExtra("type");
    if (type == null) {
      return;
    }

    switch (type) {
      case "AppLaunch":
        new AppLaunchParams(intent)
            .consume(LaunchAppHandler.INSTANCE);
        break;
      default:
        break;
    }
  }

  public static final Companion Companion = new Companion();

  public static final class Companion {
    private Companion() {
    }

    public final String getTag() {
      return TAG;
    }
  }

  /**
   * The simple class name, "MainActivity", is the log tag, and LaunchAppHandler reads it through
   * Companion.getTag.
   */
  private static final String TAG = MainActivity.class.getSimpleName();

  /**
   * No-argument function set as the websocket plugin's open callback; it refers to the enclosing
   * activity instance.
   */
  private final class MoveToBackAction extends kotlin.jvm.internal.Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {

    MoveToBackAction() {
      super(0);
    }

    @Override
    public Unit invoke() {
      moveToBack();
      return Unit.INSTANCE;
    }

    void moveToBack() {
      // With false, the task is moved back only if this activity is the root of its task.
      MainActivity.this.moveTaskToBack(false);
    }
  }

}

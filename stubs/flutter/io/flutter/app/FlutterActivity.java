// Stand-in for Flutter's activity (Flutter's Android embedding is served by no registry): a plain
// Activity that owns the messenger (getFlutterView()) and is the plugin registry; it draws nothing.
package io.flutter.app;

import android.app.Activity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

public class FlutterActivity extends Activity implements PluginRegistry {
    private final BinaryMessenger messenger = new BinaryMessenger();

    public final BinaryMessenger getFlutterView() {
        return messenger;
    }

    @Override
    public PluginRegistry.Registrar registrarFor(String pluginKey) {
        // Reused keys pass here; Flutter's registry throws for a key already in use.
        return () -> messenger;
    }
}

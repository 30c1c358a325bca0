// Stand-in for Flutter's plugin registry (Flutter's Android embedding is served by no registry):
// hands each plugin a registrar, whose messenger() is the one its channels use.
package io.flutter.plugin.common;

public interface PluginRegistry {
    /**
     * Only messenger(); Flutter's Registrar offers more.
     */
    interface Registrar {
        BinaryMessenger messenger();
    }

    Registrar registrarFor(String pluginKey);
}

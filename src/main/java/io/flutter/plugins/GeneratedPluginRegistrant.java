/*
 * Registers the print plugin first and then the push plugin, each through a registrar keyed by its
 * class name.
 */
package io.flutter.plugins;

import app.print.PrintPlugin;

import com.mitavik.websocket.WebsocketPlugin;

import io.flutter.plugin.common.PluginRegistry;

/**
 * The app's plugin registrant: registers each plugin with the activity's registry.
 */
public final class GeneratedPluginRegistrant {
    /**
     * Only static registration is offered.
     */
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(PluginRegistry registry) {
        PrintPlugin.registerWith(registry.registrarFor("app.print.PrintPlugin"));
        WebsocketPlugin.registerWith(registry.registrarFor("com.mitavik.websocket.WebsocketPlugin"));
    }
}

package e.a.d;

import app.print.PrintPlugin;

import com.mitavik.websocket.WebsocketPlugin;

import e.a.c.a.m_2;

/**
 * The app's plugin registrant: registers each plugin with the activity's registry.
 */
public final class a_2 {
    private a_2() {
    }

    public static void b(m_2 registry) {
        PrintPlugin.registerWith(registry.registrarFor("app.print.PrintPlugin"));
        WebsocketPlugin.registerWith(registry.registrarFor("com.mitavik.websocket.WebsocketPlugin"));
    }
}

// Stand-in for Flutter's activity (Flutter's Android embedding is served by no registry): a plain
// Activity that owns the messenger (c()) and is the plugin registry; it draws nothing.
package app.flutter;

import android.app.Activity;

import e.a.c.a.Messenger;
import e.a.c.a.m_2;

public class a_2 extends Activity implements m_2 {
    private final Messenger messenger = new Messenger();

    public final Messenger c() {
        return messenger;
    }

    @Override
    public m_2.c_2 registrarFor(String pluginKey) {
        return () -> messenger;
    }
}

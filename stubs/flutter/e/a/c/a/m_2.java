// Stand-in for Flutter's plugin registry (Flutter's Android embedding is served by no registry):
// hands each plugin a registrar, whose d() is the messenger its channels use.
package e.a.c.a;

public interface m_2 {
    interface c_2 {
        Messenger d();
    }

    c_2 registrarFor(String pluginKey);
}

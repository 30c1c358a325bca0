// Stand-in for Flutter's method channel (Flutter's Android embedding is served by no registry):
// a named channel on a Messenger; a(handler) takes the calls from Dart, invokeMethod sends to Dart.
package e.a.c.a;

public final class k_2 {
    /** Handles the calls that arrive on a channel. */
    public interface c_2 {
        void onMethodCall(j_2 call, d_2 result);
    }

    /** The reply to one call: a(value) succeeds, a() answers "not implemented". */
    public interface d_2 {
        void a(Object result);

        void a();
    }

    private final Messenger messenger;
    private final String name;

    public k_2(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void a(c_2 handler) {
        messenger.setHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.sendToDart(name, new j_2(method, arguments));
    }
}

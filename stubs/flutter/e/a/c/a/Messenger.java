// Stand-in for Flutter's binary messenger (Flutter's Android embedding is served by no registry):
// routes each call by its channel's name to the handler registered there, and hands what the app
// sends to Dart to the host's listener.
package e.a.c.a;

import java.util.HashMap;
import java.util.Map;

public final class Messenger {
    /** The Dart side, as the host plays it. */
    public interface DartListener {
        void onCall(String channel, j_2 call);
    }

    private final Map<String, k_2.c_2> handlers = new HashMap<>();
    private DartListener dartListener;

    void setHandler(String channel, k_2.c_2 handler) {
        handlers.put(channel, handler);
    }

    /** The host's entry: delivers a call from Dart on a channel; no handler there: not implemented. */
    public void send(String channel, j_2 call, k_2.d_2 reply) {
        k_2.c_2 handler = handlers.get(channel);
        if (handler == null) {
            reply.a();
        } else {
            handler.onMethodCall(call, reply);
        }
    }

    public void setDartListener(DartListener listener) {
        dartListener = listener;
    }

    void sendToDart(String channel, j_2 call) {
        if (dartListener != null) {
            dartListener.onCall(channel, call);
        }
    }
}

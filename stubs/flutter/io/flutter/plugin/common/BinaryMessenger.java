// Stand-in for Flutter's binary messenger (Flutter's Android embedding is served by no registry):
// routes each call by its channel's name to the handler registered there, and hands what the app
// sends to Dart to the host's listener.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public final class BinaryMessenger {
    /** The Dart side, as the host plays it. */
    public interface DartListener {
        void onCall(String channel, MethodCall call);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private DartListener dartListener;

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /** The host's entry: delivers a call from Dart on a channel; no handler there: not implemented. */
    public void send(String channel, MethodCall call, MethodChannel.Result reply) {
        // The handler is called at once with a MethodCall object, whereas Flutter's messenger
        // carries encoded bytes through the engine.
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(call, reply);
        }
    }

    public void setDartListener(DartListener listener) {
        dartListener = listener;
    }

    void sendToDart(String channel, MethodCall call) {
        if (dartListener != null) {
            dartListener.onCall(channel, call);
        }
    }
}

// Stand-in for Flutter's method channel (Flutter's Android embedding is served by no registry):
// a named channel on a BinaryMessenger; setMethodCallHandler takes the calls from Dart,
// invokeMethod sends to Dart.
package io.flutter.plugin.common;

public final class MethodChannel {
    /** Handles the calls that arrive on a channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The reply to one call: success(value), or notImplemented(). */
    public interface Result {
        void success(Object result);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.sendToDart(name, new MethodCall(method, arguments));
    }
}

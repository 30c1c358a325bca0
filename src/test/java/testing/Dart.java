package testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mitavik.emenu.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The Dart side in tests: starts MainActivity, sends calls to it and records what it sends back. */
public final class Dart {
    /**
     * A fresh object distinct from any reply, null included, so a caller can tell a channel with
     * no handler from a null success.
     */
    public static final Object NOT_IMPLEMENTED = new Object();

    /** The calls the app made to Dart. */
    public final List<MethodCall> received = new CopyOnWriteArrayList<>();
    public ActivityController<MainActivity> controller;

    public MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent);
        // The listener is set before setup, so calls the app makes to Dart while it is being
        // created are recorded too.
        controller.get().getFlutterView().setDartListener((channel, call) -> received.add(call));
        controller.setup();
        return controller.get();
    }

    /** Sends a call and runs the main looper until the reply comes. */
    public Object call(String channel, String method, Object arguments) {
        // One-element arrays serve as holders that the anonymous Result can write to.
        Object[] reply = new Object[1];
        boolean[] done = new boolean[1];
        controller.get().getFlutterView().send(channel, new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
                done[0] = true;
            }

            @Override
            public void notImplemented() {
                reply[0] = NOT_IMPLEMENTED;
                done[0] = true;
            }
        });
        // The reply may come later from work posted to the main looper, so the looper is pumped
        // until done is set.
        await(() -> done[0]);
        return reply[0];
    }

    /** Runs the main looper until the condition holds, failing after 15 s. */
    public static void await(BooleanSupplier condition) {
        // The limit is in real time, not in looper time.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each pass advances simulated time 10 ms and sleeps 10 ms of real time so that
            // network threads can progress. Over the 15 s limit this adds at most 15 simulated
            // seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of a silent early return.
                throw new AssertionError(e);
            }
        }
    }
}

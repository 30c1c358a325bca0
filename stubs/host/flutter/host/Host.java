// The start command's host (no test, asserts nothing): Robolectric plays Android and creates App
// and MainActivity from the manifest; this class plays the Dart side through the Flutter stand-in.
// Arguments: the calls file, then the launch intent's extras as key=value,key=value.
// Each line of the calls file is one of:
//   CHANNEL METHOD [JSON arguments]   sends the call and waits for its reply
//   wait SECONDS                      keeps the app running, so that pushes and timers arrive
//   intent key=value,key=value        hands MainActivity a new intent with these extras
// It prints each reply, each call the app makes to Dart, each activity the app starts and a
// move to the back.
package flutter.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.mitavik.emenu.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Host {
    private static final long REPLY_WAIT_MS = 60_000;
    private static MainActivity activity;
    private static boolean movedToBack;

    public static void main(String[] args) {
        System.setProperty("host.calls", args.length > 0 ? args[0] : "");
        System.setProperty("host.extras", args.length > 1 ? args[1] : "");
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent(System.getProperty("host.extras")));
        controller.get().getFlutterView().setDartListener((channel, call) ->
                System.out.println("to Dart   " + channel + " " + call));
        controller.setup();
        activity = controller.get();
        System.out.println("started   " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", " + activity.getClass().getName()
                + " at " + activity.getResources().getConfiguration().densityDpi + " dpi");
        runFor(0);
        String calls = System.getProperty("host.calls");
        for (String line : calls.isEmpty() ? new String[0] : Files.readAllLines(Paths.get(calls)).toArray(new String[0])) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] parts = line.split("\\s+", 3);
            if (parts[0].equals("wait")) {
                runFor((long) (Double.parseDouble(parts[1]) * 1000));
            } else if (parts[0].equals("intent")) {
                controller.newIntent(intent(parts.length > 1 ? parts[1] : ""));
                runFor(0);
            } else {
                // Gson reads every JSON number as a Double, whereas Dart ints reach Java as
                // Integer or Long through Flutter's standard codec.
                Object arguments = parts.length > 2 ? new Gson().fromJson(parts[2], Object.class) : null;
                send(controller.get(), parts[0], new MethodCall(parts[1], arguments));
            }
        }
        controller.pause().stop().destroy();
    }

    private static Intent intent(String extras) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return intent;
    }

    private static void send(MainActivity activity, String channel, MethodCall call) throws InterruptedException {
        AtomicBoolean replied = new AtomicBoolean();
        activity.getFlutterView().send(channel, call, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                System.out.println("reply     " + result);
                replied.set(true);
            }

            @Override
            public void notImplemented() {
                System.out.println("reply     not implemented");
                replied.set(true);
            }
        });
        long start = System.currentTimeMillis();
        do {
            runFor(20);
        } while (!replied.get() && System.currentTimeMillis() - start < REPLY_WAIT_MS);
        if (!replied.get()) {
            System.out.println("reply     none within " + REPLY_WAIT_MS / 1000 + " s");
        }
    }

    /** Runs the main looper in step with real time for ms milliseconds, printing started activities. */
    private static void runFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        long last = System.currentTimeMillis();
        do {
            Thread.sleep(Math.min(10, Math.max(0, end - System.currentTimeMillis())));
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                System.out.println("activity  " + started + " data=" + started.getData());
            }
            if (shadowOf(activity).isTaskMovedToBack() != movedToBack) {
                movedToBack = !movedToBack;
                System.out.println(movedToBack ? "moved to back" : "back in front");
            }
        } while (System.currentTimeMillis() < end);
    }
}

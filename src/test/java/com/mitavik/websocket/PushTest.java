/*
 * Tests the app's push client against a MockWebServer WebSocket under Robolectric, sending it
 * method calls through the Dart helper on the com.mitavik.websocket channel. Each test first
 * queues server answers with accept, then calls startPush with a map of settings. It then watches
 * two things: fromApp, which holds every text the app sends (filtered by top-level msgType through
 * sent), and the onPush calls the app makes to Dart. The shared listener records each opened
 * socket in connections, so a test can answer as the server. Timer-driven behaviour is reached by
 * advancing the main looper clock with afterSeconds, and tearDown stops push before the server
 * shuts down.
 */
package com.mitavik.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mitavik.emenu.MainActivity;

import io.flutter.plugin.common.MethodCall;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testing.Dart;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String CHANNEL = "com.mitavik.websocket";
    private final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write lists, because OkHttp calls the listener on its own threads while the test
     * thread reads these lists.
     */
    private final List<WebSocket> connections = new CopyOnWriteArrayList<>();
    private final List<String> fromApp = new CopyOnWriteArrayList<>();
    private final Dart dart = new Dart();
    private MainActivity activity;
    /**
     * Every queued upgrade uses this one listener, so connections holds one entry per socket the
     * app opened, in open order.
     */
    private final WebSocketListener listener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            connections.add(webSocket);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            fromApp.add(text);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        activity = dart.start(new Intent(Intent.ACTION_MAIN));
    }

    @After
    public void tearDown() throws Exception {
        dart.call(CHANNEL, "stopPush", null);
        server.shutdown();
    }

    /**
     * Each queued upgrade answers one connection attempt, in order, so a test that expects
     * reconnects must queue one per attempt.
     */
    private void accept(int connections) {
        for (int i = 0; i < connections; i++) {
            server.enqueue(new MockResponse().withWebSocketUpgrade(listener));
        }
    }

    private Object startPush(String clientId) {
        Map<String, String> map = new HashMap<>();
        // The settings travel onward: the first test finds groupID 9 and shopId 100 as the upgrade
        // request's groupID and shopID headers, and clientId inside the msgType 0 message.
        map.put("serverUrl", "ws://" + server.getHostName() + ":" + server.getPort() + "/push");
        map.put("clientId", clientId);
        map.put("deviceToken", "token");
        map.put("shopId", "100");
        map.put("groupID", "9");
        return dart.call(CHANNEL, "startPush", map);
    }

    private List<String> sent(int msgType) {
        // The trailing comma in the match means msgType 1 does not also match 10 or 12. A push's
        // nested "msgType":"orderPaid" is quoted, so it never matches. This requires the app to
        // write msgType with no space and not as the last field.
        return fromApp.stream().filter(m -> m.contains("\"msgType\":" + msgType + ",")).collect(Collectors.toList());
    }

    private static String push(long id, String shop, String orderKey) {
        // For example, push(4, "100", "K4") gives a type-2 message with ID 4, shopID "100" and
        // orderKey "K4" inside data.
        return "{\"ID\":" + id + ",\"msgType\":2,\"businessType\":\"0\",\"shopID\":\"" + shop
                + "\",\"data\":{\"msgType\":\"orderPaid\",\"orderKey\":\"" + orderKey + "\"}}";
    }

    private List<Object> pushesToDart() {
        List<Object> pushes = new ArrayList<>();
        // dart.received holds every call the app made to Dart; only the onPush arguments are kept,
        // in call order.
        for (MethodCall call : dart.received) {
            if (call.method.equals("onPush")) {
                pushes.add(call.arguments);
            }
        }
        return pushes;
    }

    /** Advances the main looper's clock a second at a time until the condition holds. */
    private static void afterSeconds(java.util.function.BooleanSupplier condition) {
        Dart.await(() -> {
            // The condition itself idles one simulated second per check, so afterSeconds(() ->
            // true) advances exactly one second and returns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        });
    }

    private static boolean logged(String text) {
        // Reads the android.util.Log output that Robolectric captured under the PushService tag.
        return ShadowLog.getLogsForTag("PushService").stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void pushesAreAckedAndReachDartOncePerIdOrderAndOnlyForThisShop() throws Exception {
        accept(1);
        assertEquals(true, startPush("c1"));
        // msgType 0 is the app's first message after connecting.
        Dart.await(() -> sent(0).size() == 1);
        // This is the WebSocket upgrade request, the only one queued.
        RecordedRequest request = server.takeRequest();
        assertEquals("9", request.getHeader("groupID"));
        assertEquals("100", request.getHeader("shopID"));
        assertTrue(sent(0).get(0).contains("\"clientId\":\"c1\""));

        // This shadows the MockWebServer field: it is the server's end of the app's socket.
        WebSocket server = connections.get(0);
        // Answering the handshake with msgType 0 is what makes the app send the msgType 1 message
        // awaited next.
        server.send("{\"msgType\":0}");
        Dart.await(() -> sent(1).size() == 1);
        server.send(push(1, "100", "K1"));
        server.send(push(1, "100", "K2"));
        server.send(push(2, "999", "K3"));
        server.send(push(3, "100", "K1"));
        server.send(push(4, "100", "K4"));
        // All five pushes get a msgType 3 message, but only two become onPush calls.
        Dart.await(() -> pushesToDart().size() == 2 && sent(3).size() == 5);

        // Only ID 1/K1 and ID 4/K4 reach Dart. The second ID 1 repeats an ID, ID 2 is for shop 999
        // rather than 100, and ID 3 repeats order key K1.
        assertEquals(java.util.Arrays.asList(push(1, "100", "K1"), push(4, "100", "K4")), pushesToDart());
        // The third msgType 3 message is for ID 2, so the push for another shop is still answered
        // although Dart never sees it.
        assertTrue(sent(3).get(2).startsWith("{\"ID\":2,"));
        // A second msgType 1 appears only as simulated time passes, so the app sends it on a
        // timer.
        afterSeconds(() -> sent(1).size() == 2);
    }

    @Test
    public void openDcbMovesTheAppToTheBack() {
        assertEquals(true, dart.call(CHANNEL, "openDcb", null));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void reconnectsAfterAFailureAndRestartsWithTheNewMap() {
        // The first attempt gets HTTP 500, so the upgrade fails; the three upgrades queued next
        // serve the retry and any later attempts.
        server.enqueue(new MockResponse().setResponseCode(500));
        accept(3);
        startPush("c1");
        // The retry waits on a main-looper timer, hence afterSeconds rather than Dart.await.
        afterSeconds(() -> sent(0).size() == 1);
        assertTrue(sent(0).get(0).contains("\"clientId\":\"c1\""));

        // Calling startPush again with c2 while connected must make the app connect anew with the
        // new map.
        startPush("c2");
        afterSeconds(() -> sent(0).size() == 2);
        assertTrue(sent(0).get(1).contains("\"clientId\":\"c2\""));
        // Ten more simulated seconds pass with one upgrade still queued; exactly two sockets (c1
        // after its retry, then c2) means no further reconnect happened.
        for (int i = 0; i < 10; i++) {
            afterSeconds(() -> true);
        }
        assertEquals(2, connections.size());
    }

    @Test
    public void aReconnectPendingWhenPushStopsNeverRuns() {
        // Only a 500 is queued; no upgrade is ever available.
        server.enqueue(new MockResponse().setResponseCode(500));
        startPush("c1");
        // Dart.await advances the clock only 10 ms per check, so stopPush follows soon after the
        // failure is logged.
        Dart.await(() -> logged("onFailure"));
        dart.call(CHANNEL, "stopPush", null);
        for (int i = 0; i < 10; i++) {
            afterSeconds(() -> true);
        }
        // Ten simulated seconds after stopPush, a Reconnecting log would mean the retry scheduled
        // by the failure still ran.
        assertFalse(logged("Reconnecting"));
    }
}

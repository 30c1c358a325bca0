// Stand-in for the push server (it can't be had): OkHttp's MockWebServer on this machine upgrades
// each connection to a WebSocket, prints what the app sends, answers the handshake (msgType 0),
// and sends each line typed on its input, as it is, to the connected app.
// Run: mvn -q test-compile exec:exec@push-server [-Dport=8765]; the app's serverUrl is then
// ws://127.0.0.1:8765/push
package flutter.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class PushServer {
    private static volatile WebSocket app;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        MockWebServer server = new MockWebServer();
        WebSocketListener listener = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                app = webSocket;
                System.out.println("connected");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                System.out.println("app -> " + text);
                if (text.contains("\"msgType\":0")) {
                    webSocket.send("{\"msgType\":0}");
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                System.out.println("closed " + code + " " + reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                System.out.println("failed " + t);
            }
        };
        // Only the first 100 connections get an upgrade; with the queue empty, MockWebServer
        // leaves later requests waiting.
        for (int i = 0; i < 100; i++) {
            server.enqueue(new MockResponse().withWebSocketUpgrade(listener));
        }
        server.start(InetAddress.getByName("127.0.0.1"), port);
        System.out.println("push server on ws://127.0.0.1:" + port + "/push; type a push a line");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            if (app != null && !line.isBlank()) {
                app.send(line);
                System.out.println("-> app " + line);
            }
        }
        server.shutdown();
    }
}

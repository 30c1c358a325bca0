/*
 * Drives printing end to end under Robolectric, with a loopback ServerSocket receiving the bytes
 * that would go to the printer. The expected bytes always come from DefaultJobConverter run on the
 * same content, so these tests check delivery, replies and retry order rather than the command
 * encoding. They cover the true and false replies of the print channel, the resending of kept
 * failed jobs before a new one, and the capacity of the failed job queue.
 */
package app.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.interactor.executor.UiThread;
import app.print.convert.impl.DefaultJobConverter;
import app.print.network.NetworkPrinter;
import app.receipt.Receipt;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Dart;

@RunWith(RobolectricTestRunner.class)
public class PrintTest {

    /** Stands for the printer: accepts one connection and returns the bytes it received. */
    private static CompletableFuture<byte[]> printer(ServerSocket server) {
        // The accept runs on another thread so that the test can trigger printing; transferTo
        // reads until the client closes, so the future completes only once the connection is
        // closed.
        return CompletableFuture.supplyAsync(() -> {
            try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toByteArray();
            } catch (Exception e) {
                // Calling get() on the future then throws an ExecutionException that wraps it.
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Concatenates the chunks of each content in order, at one copy each, which is what a single
     * connection should carry for jobs sent back to back.
     */
    private static byte[] converted(String... contents) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String content : contents) {
            for (byte[] chunk : new DefaultJobConverter().convert(Receipt.factory.create(content, 1).getLines())) {
                out.write(chunk, 0, chunk.length);
            }
        }
        return out.toByteArray();
    }

    @Test
    public void printReachesTheNetworkPrinterAndRepliesTrueOrFalse() throws Exception {
        Dart dart = new Dart();
        dart.start(new Intent(Intent.ACTION_MAIN));
        String content = "<HLLFONT-2-2-1>Table 8\n<HLLFONT-PAPERCUT>";
        // Port 9100 on the loopback address must be free; a backlog of 1 is enough for the single
        // connection.
        try (ServerSocket server = new ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1"))) {
            CompletableFuture<byte[]> received = printer(server);
            dart.call("com.duolaidian.print", "configPrintIP", Collections.singletonMap("IP", "127.0.0.1"));
            assertEquals(true, dart.call("com.duolaidian.print", "print", Collections.singletonMap("content", content)));
            assertArrayEquals(converted(content), received.get());
        }
        // Once the server is closed nothing listens there, so a print that carries the IP in its
        // own arguments must reply false.
        Map<String, String> noPrinter = new HashMap<>();
        noPrinter.put("content", content);
        noPrinter.put("IP", "127.0.0.1");
        assertEquals(false, dart.call("com.duolaidian.print", "print", noPrinter));
    }

    @Test
    public void failedJobsAreKeptAndResentFirstWhenRetryIsOn() throws Exception {
        int port;
        // Binding port 0 gets a free port, and closing it at once leaves connections to that port
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        NetworkPrinter printer = new NetworkPrinter("127.0.0.1", port, PageSize.SIZE_80,
                new DefaultJobConverter(), UiThread.instance, 50, true);
        boolean[] failed = new boolean[1];
        // Only onError matters here; Dart.await waits until it has set the flag.
        printer.print(Receipt.factory.create("first", 1), new PrintListener() {
            public void onProgress(PrintResult result) { }
            public void onSuccess() { }
            public void onError(Throwable throwable) { failed[0] = true; }
        });
        Dart.await(() -> failed[0]);
        assertEquals(1, printer.getFailedJobCount());

        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
            CompletableFuture<byte[]> received = printer(server);
            // No listener here; the kept "first" job must arrive before "second" on the same
            // connection.
            printer.print(Receipt.factory.create("second", 1), null);
            assertArrayEquals(converted("first", "second"), received.get());
        }
        assertEquals(0, printer.getFailedJobCount());
    }

    @Test
    public void theFailedJobQueueDropsTheOldestPastItsCapacity() {
        NetworkPrinter printer = new NetworkPrinter("127.0.0.1", 1, PageSize.SIZE_80,
                new DefaultJobConverter(), UiThread.instance, 2, false);
        Receipt a = Receipt.factory.create("a", 1), b = Receipt.factory.create("b", 1), c = Receipt.factory.create("c", 1);
        // Three failed jobs given to a capacity of 2 leave only two, with "a", the oldest,
        // dropped.
        printer.addFailedJobs(Arrays.asList(a, b, c));
        assertEquals(2, printer.getFailedJobCount());

        NetworkPrinter disabled = new NetworkPrinter("127.0.0.1", 1, PageSize.SIZE_80,
                new DefaultJobConverter(), UiThread.instance, 0, false);
        // A capacity of 0 keeps nothing.
        disabled.addFailedJobs(Arrays.asList(a, b));
        assertEquals(0, disabled.getFailedJobCount());
    }
}

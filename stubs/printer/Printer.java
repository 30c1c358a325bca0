// Stand-in for the network receipt printer (a device): a plain TCP listener on this machine that
// prints, for each connection, the bytes it receives as hex and as GBK text.
// Run: java stubs/printer/Printer.java [port]   (the app prints to port 9100)
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

public class Printer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        try (ServerSocket server = new ServerSocket(port)) {
            System.out.println("printer listening on " + port);
            while (true) {
                try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                    ByteArrayOutputStream job = new ByteArrayOutputStream();
                    // Waits for the app to close its side before showing anything; a raw 9100
                    // printer acts on bytes as they arrive.
                    in.transferTo(job);
                    StringBuilder hex = new StringBuilder();
                    for (byte b : job.toByteArray()) {
                        hex.append(String.format("%02x ", b));
                    }
                    System.out.println("job of " + job.size() + " bytes from " + socket.getInetAddress());
                    System.out.println(hex.toString().trim());
                    System.out.println(new String(job.toByteArray(), Charset.forName("GBK")));
                }
            }
        }
    }
}

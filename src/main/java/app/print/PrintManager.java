/*
 * Routes print requests by printer IP. Each IP gets one NetworkPrinter, which is created on first
 * use and reused afterwards. The text content is wrapped in a Receipt and queued on that printer,
 * and progress and outcome reach the caller through the supplied PrintListener.
 */
package app.print;

import app.print.network.NetworkPrinter;
import app.receipt.Receipt;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PrintManager {

    private final HashMap<String, NetworkPrinter> printersByIp = new HashMap<>();

    public final void print(String ip, String content, PrintListener printListener) {
        Intrinsics.checkParameterIsNotNull(ip, "ip");
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(printListener, "printListener");
        NetworkPrinter networkPrinter = printersByIp.get(ip);
        if (networkPrinter == null) {
            // Mask 62 applies defaults: port 9100, SIZE_80, DefaultJobConverter, UiThread.instance
            // and capacity 50; bit 64 is clear, so retryOnFailure stays false.
            networkPrinter = new NetworkPrinter(ip, 0, null, null, null, 0, false, 62, null);
            printersByIp.put(ip, networkPrinter);
        }
        Intrinsics.checkExpressionValueIsNotNull(networkPrinter, "networkPrinterMap[ip]\n  …ap[ip] = it\n            }");
        networkPrinter.print(Receipt.Factory.create(Receipt.factory, content, 0, 2, null), printListener);
    }
}

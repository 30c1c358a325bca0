/*
 * Handles Flutter method-channel calls for printing. configPrintIP stores a default printer IP,
 * and print sends text to the IP given in the call or, if none is given, to the stored one.
 * Printing goes through a PrintManager created lazily on first use, and PrintResultForwarder
 * answers the Flutter result later with true or false. Each registration builds a new plugin, so
 * the stored IP and printer cache belong to that channel.
 */
package app.print;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class PrintPlugin implements MethodChannel.MethodCallHandler {

    public static final Registrar companion = new Registrar(null);


    static final kotlin.reflect.KProperty[] delegatedProperties;

    static {
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PrintPlugin.class), "printController", "getPrintController()Lprint/duolaidian/com/print_util/PrintController;");
        Reflection.property1(property);
        delegatedProperties = new kotlin.reflect.KProperty[]{property};
    }

    /**
     * PrinterFactory.instance supplies the PrintManager the first time getPrintController runs.
     */
    private final kotlin.Lazy<PrintManager> printControllerDelegate = kotlin.LazyKt.lazy(PrinterFactory.instance);
    /**
     * Empty until configPrintIP is called; a print call without an IP then uses the empty string.
     */
    private String configuredIp = "";

    private final PrintManager getPrintController() {
        return this.printControllerDelegate.getValue();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(result, "result");
        if (Intrinsics.areEqual(call.method, "configPrintIP")) {
            String argIp = call.argument("IP");
            // A missing IP argument resets the default to the empty string.
            this.configuredIp = argIp == null ? "" : argIp;
            result.success(null);
        } else if (Intrinsics.areEqual(call.method, "print")) {
            String argIp = call.argument("IP");
            // An IP in the call takes precedence; otherwise the value from configPrintIP is used.
            String ip = argIp == null ? this.configuredIp : argIp;
            String argContent = call.argument("content");
            String content = argContent == null ? "" : argContent;
            // No reply is sent here; the forwarder replies when printing finishes or fails.
            this.getPrintController().print(ip, content, new PrintResultForwarder(result));
        } else {
            // Unrecognised method names get result.notImplemented().
            result.notImplemented();
        }
    }

    public static final class Registrar {

        private Registrar() {
        }

        public Registrar(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final void register(PluginRegistry.Registrar registrar) {
            Intrinsics.checkParameterIsNotNull(registrar, "registrar");
            // The channel name must match the one the Dart side opens.
            MethodChannel channel = new MethodChannel(registrar.messenger(), "com.duolaidian.print");
            channel.setMethodCallHandler(new PrintPlugin());
        }

    }

    public static final void registerWith(PluginRegistry.Registrar registrar) {
        companion.register(registrar);
    }
}

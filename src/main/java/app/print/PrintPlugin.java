package app.print;

import e.a.c.a.j_2;
import e.a.c.a.k_2;
import e.a.c.a.m_2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

/**
 * Handles the configPrintIP and print calls that arrive on the channel registered below.
 */
public final class PrintPlugin implements k_2.c_2 {

    public static final Registrar companion = new Registrar(null);


    static final kotlin.reflect.KProperty[] $$delegatedProperties;

    static {
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PrintPlugin.class), "printController", "getPrintController()Lprint/duolaidian/com/print_util/PrintController;");
        Reflection.property1(property);
        $$delegatedProperties = new kotlin.reflect.KProperty[]{property};
    }

    private final kotlin.Lazy printController$delegate = kotlin.LazyKt.lazy(PrinterFactory.instance);
    /**
     * Used by print when a call carries no IP; stays empty until configPrintIP sets it.
     */
    private String configuredIp = "";

    private final PrintManager getPrintController() {
        kotlin.Lazy delegate = this.printController$delegate;
        kotlin.reflect.KProperty property = $$delegatedProperties[0];
        return (PrintManager)delegate.getValue();
    }

    @Override
    public void onMethodCall(j_2 call, k_2.d_2 result) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(result, "result");
        if (Intrinsics.areEqual((Object)call.a, (Object)"configPrintIP")) {
            String argIp = (String)call.a("IP");
            // A missing IP argument resets the stored address to empty.
            this.configuredIp = argIp == null ? "" : argIp;
            // Answered at once, since no printer is contacted.
            result.a((Object)null);
        } else if (Intrinsics.areEqual((Object)call.a, (Object)"print")) {
            String argIp = (String)call.a("IP");
            String ip = argIp == null ? this.configuredIp : argIp;
            String argContent = (String)call.a("content");
            String content = argContent == null ? "" : argContent;
            // No reply here; PrintResultForwarder answers true or false when the job finishes.
            this.getPrintController().print(ip, content, new PrintResultForwarder(result));
        } else {
            // Unrecognised method names get result.a() with no value.
            result.a();
        }
    }

    public static final class Registrar {

        private Registrar() {
        }

        public Registrar(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final void register(m_2.c_2 registrar) {
            Intrinsics.checkParameterIsNotNull(registrar, "registrar");
            k_2 channel = new k_2(registrar.d(), "com.duolaidian.print");
            channel.a((k_2.c_2)(new PrintPlugin()));
        }

    }

    public static final void registerWith(m_2.c_2 registrar) {
        companion.register(registrar);
    }
}

package app.print;

import e.a.c.a.j_2;
import e.a.c.a.k_2;
import e.a.c.a.m_2;

import g.s.d.i_2;
import g.s.d.l_2;
import g.s.d.n_2;

/**
 * Handles the configPrintIP and print calls that arrive on the channel registered below.
 */
public final class PrintPlugin implements k_2.c_2 {

    public static final Registrar companion = new Registrar(null);


    static final g.u.e_2[] $$delegatedProperties;

    static {
        l_2 property = new l_2(n_2.a(PrintPlugin.class), "printController", "getPrintController()Lprint/duolaidian/com/print_util/PrintController;");
        n_2.a(property);
        $$delegatedProperties = new g.u.e_2[]{property};
    }

    private final g.e_2 printController$delegate = g.f_2.a(PrinterFactory.instance);
    /**
     * Used by print when a call carries no IP; stays empty until configPrintIP sets it.
     */
    private String configuredIp = "";

    private final PrintManager getPrintController() {
        g.e_2 delegate = this.printController$delegate;
        g.u.e_2 property = $$delegatedProperties[0];
        return (PrintManager)delegate.getValue();
    }

    @Override
    public void onMethodCall(j_2 call, k_2.d_2 result) {
        i_2.b(call, "call");
        i_2.b(result, "result");
        if (i_2.a((Object)call.a, (Object)"configPrintIP")) {
            String argIp = (String)call.a("IP");
            // A missing IP argument resets the stored address to empty.
            this.configuredIp = argIp == null ? "" : argIp;
            // Answered at once, since no printer is contacted.
            result.a((Object)null);
        } else if (i_2.a((Object)call.a, (Object)"print")) {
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

        public Registrar(g.s.d.g_2 marker) {
            this();
        }

        public final void register(m_2.c_2 registrar) {
            i_2.b(registrar, "registrar");
            k_2 channel = new k_2(registrar.d(), "com.duolaidian.print");
            channel.a((k_2.c_2)(new PrintPlugin()));
        }

    }

    public static final void registerWith(m_2.c_2 registrar) {
        companion.register(registrar);
    }
}

package app.print;

import g.s.d.i_2;

/**
 * Base observer whose handlers only check their argument; QueueSubscriber adds the listener calls.
 */
public class PrintSubscriber extends e.c.n.a_2<PrintResult> {
    public void a(PrintResult t) {
        i_2.b(t, "t");
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Throwable e) {
        i_2.b(e, "e");
    }
}

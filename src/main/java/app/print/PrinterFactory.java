package app.print;

import g.s.d.j_2;

final class PrinterFactory extends j_2 implements g.s.c.a_2<PrintManager> {

    PrinterFactory() {
        super(0);
    }

    @Override
    public final PrintManager invoke() {
        // Each invoke builds a new PrintManager with an empty printer map.
        return new PrintManager();
    }

    public static final PrinterFactory instance = new PrinterFactory();
}

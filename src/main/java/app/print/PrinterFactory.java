/*
 * Zero-argument function that returns a new PrintManager on each call; its shared instance feeds
 * PrintPlugin's lazy controller.
 */
package app.print;

import kotlin.jvm.internal.Lambda;

final class PrinterFactory extends Lambda<PrintManager> implements kotlin.jvm.functions.Function0<PrintManager> {

    PrinterFactory() {
        super(0);
    }

    @Override
    public final PrintManager invoke() {
        return new PrintManager();
    }

    public static final PrinterFactory instance = new PrinterFactory();
}

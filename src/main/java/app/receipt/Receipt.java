/*
 * Holds a receipt's ordered lines and its number of copies. Factory.create turns receipt text into
 * a Receipt by passing the text and the copy count to ReceiptParser.parse.
 */
package app.receipt;

import java.io.Serializable;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class Receipt implements Serializable {
    public static final Factory factory = new Factory(null);

    private final List<Line> lines;
    private final int copies;

    public Receipt(final List<? extends Line> lines,
                   final int copies) {
        Intrinsics.checkParameterIsNotNull(lines, "lines");

        // Keeps the caller's list reference rather than a copy, and stores copies unchecked, so
        // zero or negative counts pass through.
        this.lines = (List<Line>) lines;
        this.copies = copies;
    }

    public final int getCopies() {
        return this.copies;
    }

    public final List<Line> getLines() {
        return this.lines;
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final Receipt create(final String content,
                                    final int copies) {
            Intrinsics.checkParameterIsNotNull(content, "content");

            return ReceiptParser.parse(content, copies);
        }

        // Falls back to a single copy when bit 2 of defaultsMask is set.
        public static Receipt create(Factory factory, String receiptContent, int copies, int defaultsMask, Object unused) {
            // Only bit value 2 is tested, so receiptContent is always passed on and a null still
            // fails the check in create; for example, mask 2 with copies 5 yields one copy.
            if ((defaultsMask & 2) != 0) {
                copies = 1;
            }
            return factory.create(receiptContent, copies);
        }
    }
}

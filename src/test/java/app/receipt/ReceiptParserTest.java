/*
 * Parses one tagged content string for two copies, then checks the line produced for each tag, in
 * order, and the copy count.
 */
package app.receipt;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiptParserTest {

    @Test
    public void eachTagGivesItsLineKind() {
        Receipt receipt = Receipt.factory.create(String.join("\n",
                "<HLLFONT-2-1-0>Total",
                "<HLLFONT-1-1-0><BARCODE-128>{A12345",
                "<HLLFONT-1-2-1><BARCODE-128>{A",
                "<LineSpacing-12>",
                "<LineSpacing-x>",
                "<QR-CODE>order-42",
                "<HLLFONT-1-1-0><Logo-1>",
                "<HLLFONT-PAPERCUT>",
                "plain"), 2);

        // Going by these expectations, "2-1-0" arrives as TextFont(1, 2, 0), a barcode with
        // nothing after "{A" stays text, LineSpacing-12 becomes Space(24), a non-numeric spacing
        // becomes Space(8), and a logo becomes a Newline.
        assertEquals(Arrays.asList(
                new Text(new TextFont(1, 2, 0), "Total"),
                new BarCode("12345"),
                new Text(new TextFont(2, 1, 1), "<BARCODE-128>{A"),
                new Space(24),
                new Space(8),
                new QrCode("order-42"),
                Newline.instance,
                PaperCut.instance,
                new Text(new TextFont(1, 1, 1), "plain")), receipt.getLines());
        assertEquals(2, receipt.getCopies());
        // Through Factory.create with these arguments, the copy count is 1.
        assertEquals(1, Receipt.Factory.create(Receipt.factory, "x", 3, 2, null).getCopies());
    }
}

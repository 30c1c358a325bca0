/*
 * Pins the exact bytes that DefaultJobConverter emits for one line of each kind, checking chunk by
 * chunk after the reset, so a change to any command shows up at its own assertion.
 */
package app.print.convert.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.receipt.BarCode;
import app.receipt.Line;
import app.receipt.Newline;
import app.receipt.PaperCut;
import app.receipt.QrCode;
import app.receipt.Space;
import app.receipt.Text;
import app.receipt.TextFont;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DefaultJobConverterTest {

    /**
     * Narrows each int to a byte, so that values above 127, such as 0xD7, can be written as they
     * read.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void eachLineKindBecomesItsEscPosCommands() {
        List<Line> lines = Arrays.asList(
                new Text(new TextFont(2, 3, 1), "桌8"),
                Newline.instance,
                new Space(300),
                new QrCode("ab"),
                new BarCode("12"),
                PaperCut.instance);

        List<byte[]> chunks = new DefaultJobConverter().convert(lines);

        assertEquals(7, chunks.size());
        assertArrayEquals(bytes(0x1B, '@'), chunks.get(0));
        // GS ! width-1 in the high nibble, height-1 in the low one; ESC E bold; the text in GBK.
        assertArrayEquals(bytes(0x1D, '!', 0x12, 0x1B, 'E', 1, 0xD7, 0xC0, '8', 0x0A), chunks.get(1));
        assertArrayEquals(bytes(0x0A), chunks.get(2));
        // Space(300) is clamped to the one-byte maximum of 255.
        assertArrayEquals(bytes(0x1B, 'J', 255), chunks.get(3));
        // The store count is 5: the two data bytes plus '1', 'P' and '0'.
        assertArrayEquals(bytes(0x1B, 'a', 1,
                0x1D, '(', 'k', 4, 0, '1', 'A', '2', 0,
                0x1D, '(', 'k', 3, 0, '1', 'C', 6,
                0x1D, '(', 'k', 3, 0, '1', 'E', '0',
                0x1D, '(', 'k', 5, 0, '1', 'P', '0', 'a', 'b',
                0x1D, '(', 'k', 3, 0, '1', 'Q', '0',
                0x0A, 0x1B, 'a', 0), chunks.get(4));
        // The length byte 4 counts the "{B" prefix as well as "12".
        assertArrayEquals(bytes(0x1D, 'h', 80, 0x1D, 'H', 2, 0x1D, 'k', 73, 4, '{', 'B', '1', '2', 0x0A), chunks.get(5));
        // 66 followed by 0 is the feed-and-cut form.
        assertArrayEquals(bytes(0x1D, 'V', 66, 0), chunks.get(6));
    }
}

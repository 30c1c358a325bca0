/*
 * Turns each receipt line into its own byte array of printer commands, in input order, behind one
 * reset chunk, so the result always holds one more array than there are lines. The line kind is
 * chosen by instanceof, and a line of any other kind still adds an empty array. Commands go
 * through write, which puts each int argument into the stream as one byte, while clamp keeps font
 * and feed values inside what a single command byte accepts.
 */
package app.print.convert.impl;

import app.print.convert.JobConverter;
import app.receipt.BarCode;
import app.receipt.Line;
import app.receipt.Newline;
import app.receipt.PaperCut;
import app.receipt.QrCode;
import app.receipt.Space;
import app.receipt.Text;
import app.receipt.TextFont;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns receipt lines into ESC/POS commands, one chunk a line after a printer reset. Text goes in
 * GBK, the encoding receipt printers read for Chinese.
 */
public final class DefaultJobConverter implements JobConverter {
    private static final Charset GBK = Charset.forName("GBK");
    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte LF = 0x0A;

    @Override
    public List<byte[]> convert(List<? extends Line> instructions) {
        List<byte[]> chunks = new ArrayList<>(instructions.size() + 1);
        chunks.add(new byte[]{ESC, '@'});
        for (Line line : instructions) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (line instanceof Text) {
                Text text = (Text) line;
                TextFont font = text.getFont();
                // GS ! takes the width and height multipliers (1 to 8) as 0 to 7 in each nibble.
                int size = (clamp(font.getWidth(), 1, 8) - 1) << 4 | (clamp(font.getHeight(), 1, 8) - 1);
                // Minus binds before the shift and the shift before the OR, so width 2 and height
                // 3 give (1 << 4) | 2 = 0x12, and a width of 0 or 12 is clamped to 1 or 8 first;
                // any non-zero bold turns emphasis on.
                write(out, GS, '!', size, ESC, 'E', font.getBold() != 0 ? 1 : 0);
                byte[] content = text.getContent().getBytes(GBK);
                out.write(content, 0, content.length);
                out.write(LF);
            } else if (line instanceof Newline) {
                // A Newline is a lone LF; the Space branch below clamps its feed to one byte, so
                // 300 feeds 255 dots and a negative value feeds 0.
                out.write(LF);
            } else if (line instanceof Space) {
                // ESC J feeds the paper by n dots.
                write(out, ESC, 'J', clamp(((Space) line).getSpace(), 0, 255));
            } else if (line instanceof QrCode) {
                byte[] data = ((QrCode) line).getCode().getBytes(GBK);
                // The store command's count covers '1', 'P' and '0' as well as the data, and it is
                // sent low byte first: "ab" gives 5, sent as 5, 0, and 297 data bytes give 300,
                // sent as 44, 1.
                int length = data.length + 3;
                write(out, ESC, 'a', 1);
                write(out, GS, '(', 'k', 4, 0, '1', 'A', '2', 0);      // model 2
                write(out, GS, '(', 'k', 3, 0, '1', 'C', 6);           // module size
                write(out, GS, '(', 'k', 3, 0, '1', 'E', '0');         // error correction L
                write(out, GS, '(', 'k', length & 0xFF, length >> 8, '1', 'P', '0');
                out.write(data, 0, data.length);
                write(out, GS, '(', 'k', 3, 0, '1', 'Q', '0');         // print the symbol
                write(out, LF, ESC, 'a', 0);
            } else if (line instanceof BarCode) {
                // The "{B" prefix counts toward the length byte, so the code "12" sends a length
                // of 4.
                byte[] data = ("{B" + ((BarCode) line).getCode()).getBytes(GBK);
                write(out, GS, 'h', 80, GS, 'H', 2);                   // height, text below
                write(out, GS, 'k', 73, data.length);                  // CODE128
                out.write(data, 0, data.length);
                out.write(LF);
            } else if (line instanceof PaperCut) {
                write(out, GS, 'V', 66, 0);                            // feed and cut
            }
            chunks.add(out.toByteArray());
        }
        return chunks;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static void write(ByteArrayOutputStream out, int... bytes) {
        for (int b : bytes) {
            out.write(b);
        }
    }
}

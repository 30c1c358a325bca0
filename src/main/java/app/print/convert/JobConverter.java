package app.print.convert;

import app.receipt.Line;

import java.util.List;

/**
 * Converts the lines of a job to the raw byte chunks written to the printer.
 */
public interface JobConverter {
    /**
     * Called once per copy; each returned chunk is written and flushed on its own.
     */
    public List<byte[]> convert(List<? extends Line> instructions);
}

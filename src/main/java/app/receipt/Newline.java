/*
 * Receipt line break with no data, exposed as one shared instance.
 */
package app.receipt;

import java.io.Serializable;

public final class Newline extends Line implements Serializable {
    public static final Newline instance = new Newline();

    private Newline() {
        super(null);
    }
}

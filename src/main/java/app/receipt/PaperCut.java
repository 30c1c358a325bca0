/*
 * Receipt line that asks for a paper cut, exposed as one shared instance with no data.
 */
package app.receipt;

import java.io.Serializable;

public final class PaperCut extends Line implements Serializable {
    public static final PaperCut instance = new PaperCut();

    private PaperCut() {
        super(null);
    }
}

/*
 * Receipt line that carries a bar code string and is compared and hashed by that string alone, so
 * two BarCode lines with the same code are equal.
 */
package app.receipt;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class BarCode extends Line implements Serializable {
    private final String code;

    public BarCode(final String code) {
        super(null);
        // A null code throws here, so instances built through this constructor always hold a
        // string.
        Intrinsics.checkParameterIsNotNull(code, "code");

        this.code = code;
    }

    public final String getCode() {
        return this.code;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof BarCode) {
                BarCode other = (BarCode) object;
                if (Intrinsics.areEqual(this.code, other.code)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String code = this.code;
        // Uses the code string's own hash, which keeps it consistent with equals.
        return code != null ? code.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "BarCode(code=" + this.code + ")";
    }
}

/*
 * Receipt line that carries a QR code string; equality and hash depend only on that string, so two
 * QrCode lines with the same code are equal.
 */
package app.receipt;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class QrCode extends Line implements Serializable {
    private final String code;

    public QrCode(final String code) {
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
            if (object instanceof QrCode) {
                QrCode other = (QrCode) object;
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
        // Reuses the code string's hash, which keeps it consistent with equals.
        return code != null ? code.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "QrCode(code=" + this.code + ")";
    }
}

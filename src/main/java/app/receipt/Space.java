package app.receipt;

import java.io.Serializable;

/**
 * Receipt line that holds an integer spacing amount; equality and hash depend only on that number.
 */
public final class Space extends Line implements Serializable {
    private final int space;

    /**
     * Any int is accepted, including zero and negatives.
     */
    public Space(final int space) {
        super(null);
        this.space = space;
    }

    public final int getSpace() {
        return this.space;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof Space) {
                Space other = (Space) object;
                if (this.space == other.space) {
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
        // The value is its own hash, so Space(3) hashes to 3 and equal spaces hash alike.
        return this.space;
    }

    @Override
    public String toString() {
        return "Space(space=" + this.space + ")";
    }
}

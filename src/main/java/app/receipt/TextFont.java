/*
 * Value type for a text style given as integer width, height and bold settings, compared and
 * hashed field by field. The static block builds two shared styles once: the default font (1, 1,
 * 0) and the bold font (1, 1, 1). Callers reach them through getDefault or the defaults holder.
 */
package app.receipt;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TextFont implements Serializable {
    /**
     * Defaults keeps no state, so creating it before the static block assigns the fonts does no
     * harm; its getters read the fonts only when called.
     */
    public static final TextFont.Defaults defaults = new Defaults(null);

    private final int width;
    private final int height;
    private final int bold;
    private static final TextFont defaultFont;
    private static final TextFont boldFont;

    public TextFont(final int width,
                    final int height,
                    final int bold) {
        this.width = width;
        this.height = height;
        this.bold = bold;
    }

    public static final TextFont getDefault() {
        return defaultFont;
    }

    public final int getBold() {
        return this.bold;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof TextFont) {
                TextFont other = (TextFont) object;
                if (this.width == other.width && this.height == other.height && this.bold == other.bold) {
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
        // For example, the bold font (1, 1, 1) gives (1*31+1)*31+1 = 993, and the default font
        // gives 992.
        return ((this.width * 31 + this.height) * 31 + this.bold);
    }

    @Override
    public String toString() {
        return "TextFont(width=" + this.width + ", height=" + this.height + ", bold=" + this.bold + ")";
    }

    public static final class Defaults {
        private Defaults() {
        }

        public Defaults(DefaultConstructorMarker marker) {
            this();
        }

        public final TextFont getDefault() {
            return TextFont.getDefault();
        }

        /**
         * Returns the same shared bold instance on every call.
         */
        public final TextFont getBold() {
            return boldFont;
        }
    }

    static {
        defaultFont = new TextFont(1, 1, 0);
        boldFont = new TextFont(1, 1, 1);
        new TextFont(1, 2, 0);
        new TextFont(1, 2, 1);
        new TextFont(2, 2, 1);
    }
}

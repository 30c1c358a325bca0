/*
 * Receipt line that pairs a TextFont with the string to print. Two Text lines are equal only when
 * both the font, compared by its width, height and bold values, and the content match.
 */
package app.receipt;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Text extends Line implements Serializable {
    private final TextFont font;
    private final String content;

    public Text(final TextFont font,
                final String content) {
        super(null);
        // Both arguments are checked for null before being stored, so a null font or null content
        // throws here.
        Intrinsics.checkParameterIsNotNull(font, "font");
        Intrinsics.checkParameterIsNotNull(content, "content");

        this.font = font;
        this.content = content;
    }

    public final String getContent() {
        return this.content;
    }

    public final TextFont getFont() {
        return this.font;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof Text) {
                Text other = (Text) object;
                if (Intrinsics.areEqual(this.font, other.font)
                        && Intrinsics.areEqual(this.content, other.content)) {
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
        TextFont font = this.font;
        // Combines the two hashes as font hash times 31 plus content hash; with the default font
        // (hash 992) and content "A" (hash 65) this gives 30752 + 65 = 30817.
        int result = (font != null ? font.hashCode() : 0) * 31;
        String content = this.content;
        return result + (content != null ? content.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Text(font=" + this.font + ", content=" + this.content + ")";
    }
}

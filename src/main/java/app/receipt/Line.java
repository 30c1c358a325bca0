package app.receipt;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base type for receipt lines; subclasses pass null to the marker constructor, which ignores it.
 */
public abstract class Line implements Serializable {
    private Line() {
    }

    // Constructor used by the line subclasses.
    public Line(DefaultConstructorMarker marker) {
        this();
    }
}

/*
 * Enum-like class of edit modes in which each instance, including any subclass instance, takes the
 * next ordinal from a shared static counter in creation order.
 */
package ht.com.aov_analog.sdk.models.constant;

public class EditMode {
    public static final EditMode TRANSFORM = new EditMode("TRANSFORM");
    public static final EditMode FRAME = new EditMode("FRAME");
    public static final EditMode BRUSH = new EditMode("BRUSH");
    public static final EditMode FOCUS = new EditMode("FOCUS");
    public static final EditMode NORMAL = new EditMode("NORMAL");

    //
    // Internal
    //

    public final String name;
    private final int ordinal;
    /**
     * Has no initializer, so it starts at 0 and is not reset after the constants above are built.
     */
    private static int lastOrdinal;

    protected EditMode(String name) {
        this.name = name;
        // Post-increment: TRANSFORM gets 0, FRAME 1, BRUSH 2, FOCUS 3, NORMAL 4, and any later
        // instance continues from 5.
        this.ordinal = lastOrdinal++;
    }

    public int ordinal() {
        return ordinal;
    }

    @Override
    @Deprecated
    public boolean equals(Object _other) {
        if (this == _other) return true;
        if (_other == null || getClass() != _other.getClass()) return false;
        EditMode other = (EditMode) _other;
        return ordinal == other.ordinal;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}

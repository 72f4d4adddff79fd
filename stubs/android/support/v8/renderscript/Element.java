/*
 * Stand-in for the support RenderScript library (android.support.v8.renderscript), whose native
 * runtime can't run here. A small CPU replacement with only the members the app calls.
 */
package android.support.v8.renderscript;

/**
 * Cell type of an allocation. Only four unsigned bytes per cell (RGBA) exist here.
 */
public class Element {
    private static final Element U8_4 = new Element();

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return U8_4;
    }
}

/*
 * Stand-in for the support RenderScript library (android.support.v8.renderscript), whose native
 * runtime can't run here. A small CPU replacement with only the members the app calls.
 */
package android.support.v8.renderscript;

/**
 * Two-dimensional shape of an allocation.
 */
public class Type {
    private final int x, y;

    private Type(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static Type createXY(RenderScript rs, Element e, int dimX, int dimY) {
        return new Type(dimX, dimY);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}

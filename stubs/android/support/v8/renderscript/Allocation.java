/*
 * Stand-in for the support RenderScript library (android.support.v8.renderscript), whose native
 * runtime can't run here. A small CPU replacement with only the members the app calls.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * A 2D block of RGBA cells. Each cell is one int holding the bytes in memory order r, g, b, a
 * (r in the lowest byte, as a uchar4 reads on a little-endian device). Unlike the native library
 * the cells are not premultiplied: they are filled through {@link Bitmap#getPixels}.
 */
public class Allocation {
    public static final int USAGE_SCRIPT = 0x0001;

    private final Type type;
    private int[] cells;

    private Allocation(Type type) {
        this.type = type;
        this.cells = new int[type.getX() * type.getY()];
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        Allocation allocation = new Allocation(Type.createXY(rs, Element.U8_4(rs), b.getWidth(), b.getHeight()));
        allocation.copyFrom(b);
        return allocation;
    }

    public Type getType() {
        return type;
    }

    public void copyFrom(Bitmap b) {
        int w = type.getX(), h = type.getY();
        b.getPixels(cells, 0, w, 0, 0, w, h);
        for (int i = 0; i < cells.length; i++) {
            cells[i] = swapRedBlue(cells[i]);
        }
    }

    public void copyTo(Bitmap b) {
        int w = type.getX(), h = type.getY();
        int[] argb = new int[cells.length];
        for (int i = 0; i < cells.length; i++) {
            argb[i] = swapRedBlue(cells[i]);
        }
        if (!b.isMutable()) {
            // The library copies natively into any bitmap; an immutable one takes the raw memory
            // of a mutable copy.
            Bitmap copy = Bitmap.createBitmap(w, h, b.getConfig());
            copy.setPixels(argb, 0, w, 0, 0, w, h);
            ByteBuffer raw = ByteBuffer.allocate(copy.getByteCount());
            copy.copyPixelsToBuffer(raw);
            raw.rewind();
            b.copyPixelsFromBuffer(raw);
            return;
        }
        b.setPixels(argb, 0, w, 0, 0, w, h);
    }

    /** Copies raw cells (r in the lowest byte). */
    public void copyFrom(int[] d) {
        System.arraycopy(d, 0, cells, 0, cells.length);
    }

    public void copyFromUnchecked(int[] d) {
        copyFrom(d);
    }

    /** Copies the raw cells out (r in the lowest byte). */
    public void copyTo(int[] d) {
        System.arraycopy(cells, 0, d, 0, cells.length);
    }

    /** Kernels here run synchronously, so there is nothing to wait for. */
    public void syncAll(int srcLocation) {
    }

    public void destroy() {
        cells = new int[0];
    }

    /** 0xAARRGGBB (Android colour) to and from 0xAABBGGRR (RGBA byte order). */
    private static int swapRedBlue(int c) {
        return (c & 0xff00ff00) | ((c >> 16) & 0xff) | ((c & 0xff) << 16);
    }
}

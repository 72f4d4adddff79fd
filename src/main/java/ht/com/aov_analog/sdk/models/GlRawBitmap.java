/*
 * Holds a width-by-height block of packed 32-bit pixels in an int array. It turns that array into
 * a RenderScript allocation, an Android Bitmap, or an IntBuffer over the same array.
 */
package ht.com.aov_analog.sdk.models;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Type;

import java.nio.IntBuffer;

public final class GlRawBitmap {

    public final int width, height;
    /**
     * Row-major: the pixel at (x, y) sits at index width * y + x.
     */
    public final int[] data;
    private IntBuffer intBuffer;

    public GlRawBitmap(int w, int h) {
        data = new int[w*h];
        intBuffer = IntBuffer.wrap(data);
        width = w;
        height = h;
    }

    public GlRawBitmap(int[] data, int w, int h) {
        this.data = data;
        // A longer array passes this check; only a shorter one is rejected.
        if (w*h>data.length)
            throw new IllegalArgumentException("data length do not match width and height");
        width = w;
        height = h;
    }

    public Allocation createRsAllocation(@NonNull RenderScript rs) {
        Type type = Type.createXY(rs, Element.U8_4(rs), width, height);
        Allocation allocation = Allocation.createTyped(rs, type);
        // Each int fills one four-byte U8_4 element, with no element type check.
        allocation.copyFromUnchecked(data);
        return allocation;
    }

    public Bitmap createBitmap() {
        // Flips the rows vertically and swaps the red and blue channels.
        final int[] flipped = new int[data.length];
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int inputColor = data[width * y + x];
                int alpha = inputColor >> 24 & 0xff;
                int blue = inputColor >> 16 & 0xff;
                int green = inputColor >> 8 & 0xff;
                int red = inputColor >> 0 & 0xff;
                // Example: 0xAABBCCDD has alpha AA, blue BB, green CC and red DD, and becomes
                // 0xAADDCCBB.
                int outputColor = alpha << 24 & 0xff000000 | red << 16 &
                        0x00ff0000 | green << 8 & 0x0000ff00 | blue & 0x000000ff;
                // Row 0 of the input lands in the last row of the bitmap.
                flipped[(height - y - 1) * width + x] = outputColor;
            }
        }
        return Bitmap.createBitmap(flipped, width, height, Bitmap.Config.ARGB_8888);
    }

    public IntBuffer getBuffer() {
        // The array-taking constructor leaves intBuffer unset, so it is created on first use here.
        if (this.intBuffer == null)
            this.intBuffer = IntBuffer.wrap(data);
        return intBuffer;
    }
}

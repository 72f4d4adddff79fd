/*
 * Passes an Android ColorMatrix to the sticker shader by splitting its 4x5 array into a 4x4 color
 * matrix uniform and a separate offset uniform, reusing one 16-float array on each call.
 */
package ht.com.aov_analog.opengl.programs;

import android.graphics.ColorMatrix;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.annotation.gl.GlProgramCreate;

@WorkerThread
@GlProgramCreate(
        create = "GlProgramBase_StickerDraw",
        vertexShader = "vertex_shader_layer.glsl",
        fragmentShader = "fragment_shader_sticker.glsl")
public class GlProgramStickerDraw extends GlProgramBase_StickerDraw {

    /**
     * Array used to transfer values to program
     */
    private float[] colorValues = new float[16];

    /**
     * Set uniform Android color matrix
     *
     * @param android Android color matrix
     */
    public void setAndroidColorMatrix(@NonNull ColorMatrix android) {
        final float[] m = android.getArray();
        // The array is 4x5 row-major, so rows start at multiples of 5; these copies pack columns 0
        // to 3, e.g. row 1 moves m[5..8] into colorValues[4..7].
        System.arraycopy(m, 0, colorValues, 0, 4);
        System.arraycopy(m, 5, colorValues, 4, 4);
        System.arraycopy(m, 10, colorValues, 8, 4);
        System.arraycopy(m, 15, colorValues, 12, 4);
        setUniformColorMatrix(colorValues);
        // The fifth column holds offsets on a 0 to 255 scale; dividing by 255 maps them to 0 to 1,
        // so 255 becomes 1.0.
        setUniformColorOffset(m[4] / 255.0f, m[9] / 255.0f, m[14] / 255.0f, m[19] / 255.0f);
    }

}

package ht.com.aov_analog;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Float4;
import android.support.v8.renderscript.Matrix4f;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

/**
 * The colour adjustment kernel. Every output cell takes the cell at the same position of
 * inputImage (rgba in 0..1) and applies, in this order:
 * <ol>
 * <li>the colour matrix: colorMatrix * rgba + colorOffset;</li>
 * <li>shadows and highlights: the luminance is raised or lowered by shadowsValue weighted by
 * (1 - luminance)^2 and by highlightsValue weighted by luminance^2, the colour keeps its hue;</li>
 * <li>gamma: each channel becomes channel^(1 / gammaValue).</li>
 * </ol>
 * Neutral values are the identity matrix, a zero offset, shadows 0, highlights 0 and gamma 1.
 */
public class ScriptC_render_adjust extends ScriptC {
    private Allocation inputImage;
    private float gammaValue = 1f, shadowsValue, highlightsValue;
    private float[] colorMatrix = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    private Float4 colorOffset = new Float4(0, 0, 0, 0);

    public ScriptC_render_adjust(RenderScript rs) {
        super(rs);
    }

    public void set_inputImage(Allocation v) {
        inputImage = v;
    }

    public void set_gammaValue(float v) {
        gammaValue = v;
    }

    public void set_shadowsValue(float v) {
        shadowsValue = v;
    }

    public void set_highlightsValue(float v) {
        highlightsValue = v;
    }

    public void set_colorMatrix(Matrix4f v) {
        colorMatrix = v.getArray().clone();
    }

    public void set_colorOffset(Float4 v) {
        colorOffset = v;
    }

    public void forEach_root(Allocation aout) {
        int[] cells = new int[aout.getType().getX() * aout.getType().getY()];
        inputImage.copyTo(cells);
        float[] m = colorMatrix;
        float[] offset = {colorOffset.x, colorOffset.y, colorOffset.z, colorOffset.w};
        float[] c = new float[4], o = new float[4];
        for (int i = 0; i < cells.length; i++) {
            for (int ch = 0; ch < 4; ch++) {
                c[ch] = (cells[i] >>> (ch * 8) & 0xff) / 255f;
            }
            // column-major: m[column * 4 + row]
            for (int row = 0; row < 4; row++) {
                o[row] = clamp(m[row] * c[0] + m[4 + row] * c[1] + m[8 + row] * c[2] + m[12 + row] * c[3] + offset[row]);
            }
            float luminance = 0.299f * o[0] + 0.587f * o[1] + 0.114f * o[2];
            float shifted = clamp(luminance
                    + shadowsValue * (1 - luminance) * (1 - luminance)
                    + highlightsValue * luminance * luminance);
            int result = channel(o[3]) << 24;
            for (int ch = 0; ch < 3; ch++) {
                float v = luminance > 0 ? o[ch] * shifted / luminance : shifted;
                result |= channel((float) Math.pow(clamp(v), 1.0 / gammaValue)) << (ch * 8);
            }
            cells[i] = result;
        }
        aout.copyFrom(cells);
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    private static int channel(float v) {
        return Math.round(clamp(v) * 255f);
    }
}

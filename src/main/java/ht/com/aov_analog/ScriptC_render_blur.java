package ht.com.aov_analog;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

/**
 * The focus blur kernels. Every output cell is the cell at the same position of inputImage,
 * blurred by a radius that grows with its distance from the sharp area: 0 up to size, then rising
 * linearly to blurRadius over gradientSize. All lengths are in cells.
 * <ul>
 * <li>radial: the sharp area is the circle around (centerX, centerY);</li>
 * <li>linear: the sharp area is the band around the line through (centerX, centerY) at angle
 * degrees.</li>
 * </ul>
 * The blur averages the input over a disc of that radius (a fixed spiral of samples).
 */
public class ScriptC_render_blur extends ScriptC {
    private static final int SAMPLES = 48;
    private static final double GOLDEN_ANGLE = Math.PI * (3 - Math.sqrt(5));

    private Allocation inputImage;
    private float blurRadius, size, gradientSize, centerX, centerY, angle;

    public ScriptC_render_blur(RenderScript rs) {
        super(rs);
    }

    public void set_inputImage(Allocation v) {
        inputImage = v;
    }

    public void set_blurRadius(float v) {
        blurRadius = v;
    }

    public void set_size(float v) {
        size = v;
    }

    public void set_gradientSize(float v) {
        gradientSize = v;
    }

    public void set_centerX(float v) {
        centerX = v;
    }

    public void set_centerY(float v) {
        centerY = v;
    }

    public void set_angle(float v) {
        angle = v;
    }

    public void forEach_radial(Allocation aout) {
        launch(aout, false);
    }

    public void forEach_linear(Allocation aout) {
        launch(aout, true);
    }

    private void launch(Allocation aout, boolean linear) {
        int width = aout.getType().getX(), height = aout.getType().getY();
        int[] in = new int[width * height], out = new int[width * height];
        inputImage.copyTo(in);
        double sin = Math.sin(Math.toRadians(angle)), cos = Math.cos(Math.toRadians(angle));
        // unit disc spiral, scaled by the radius per cell
        float[] sx = new float[SAMPLES], sy = new float[SAMPLES];
        for (int k = 0; k < SAMPLES; k++) {
            double r = Math.sqrt((k + 0.5) / SAMPLES);
            sx[k] = (float) (r * Math.cos(k * GOLDEN_ANGLE));
            sy[k] = (float) (r * Math.sin(k * GOLDEN_ANGLE));
        }
        float[] sum = new float[4];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double dx = x - centerX, dy = y - centerY;
                double distance = linear ? Math.abs(dy * cos - dx * sin) : Math.sqrt(dx * dx + dy * dy);
                float strength = gradientSize > 0 ? (float) ((distance - size) / gradientSize) : (distance > size ? 1 : 0);
                float radius = blurRadius * Math.max(0f, Math.min(1f, strength));
                if (radius < 0.5f) {
                    out[y * width + x] = in[y * width + x];
                    continue;
                }
                sum[0] = sum[1] = sum[2] = sum[3] = 0;
                for (int k = 0; k < SAMPLES; k++) {
                    int px = Math.max(0, Math.min(width - 1, Math.round(x + sx[k] * radius)));
                    int py = Math.max(0, Math.min(height - 1, Math.round(y + sy[k] * radius)));
                    int c = in[py * width + px];
                    for (int ch = 0; ch < 4; ch++) {
                        sum[ch] += c >>> (ch * 8) & 0xff;
                    }
                }
                int result = 0;
                for (int ch = 0; ch < 4; ch++) {
                    result |= Math.round(sum[ch] / SAMPLES) << (ch * 8);
                }
                out[y * width + x] = result;
            }
        }
        aout.copyFrom(out);
    }
}

/*
 * Each public forEach_ method passes a mode constant to launch, which copies the output,
 * background and overlay allocations into int arrays, rewrites the cells inside the launch range
 * and copies the whole output back. The blend function maps one channel pair to its blended value.
 * The two allocations and intensity must be set before any launch, since launch reads these fields
 * directly.
 */
package ht.com.aov_analog;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;

/**
 * The blend kernels, one per blend mode. Every output cell in the launch range combines the cell
 * at the same position of rsAllocationBackground (b) with that of rsAllocationOverlay (s) by the
 * mode, and the blended colour covers the background by overlay alpha x intensity. Channels are in
 * 0..1; cells outside the range keep their value.
 */
public class ScriptC_render_blend extends ScriptC {
    /**
     * These values are used only to pick a branch in blend; any other value falls through to
     * normal.
     */
    private static final int NORMAL = 0, DARKEN = 1, COLOR_BURN = 2, HARD_LIGHT = 3, LIGHTEN = 4,
            MULTIPLY = 5, OVERLAY = 6, SCREEN = 7, SOFT_LIGHT = 8;

    private Allocation rsAllocationOverlay;
    private Allocation rsAllocationBackground;
    private float intensity;

    public ScriptC_render_blend(RenderScript rs) {
        super(rs);
    }

    public void set_rsAllocationOverlay(Allocation v) {
        rsAllocationOverlay = v;
    }

    public void set_rsAllocationBackground(Allocation v) {
        rsAllocationBackground = v;
    }

    public void set_intensity(float v) {
        intensity = v;
    }

    public void forEach_normal(Allocation aout, Script.LaunchOptions sc) {
        launch(NORMAL, aout, sc);
    }

    public void forEach_darken(Allocation aout, Script.LaunchOptions sc) {
        launch(DARKEN, aout, sc);
    }

    public void forEach_colorBurn(Allocation aout, Script.LaunchOptions sc) {
        launch(COLOR_BURN, aout, sc);
    }

    public void forEach_hardLight(Allocation aout, Script.LaunchOptions sc) {
        launch(HARD_LIGHT, aout, sc);
    }

    public void forEach_lighten(Allocation aout, Script.LaunchOptions sc) {
        launch(LIGHTEN, aout, sc);
    }

    public void forEach_multiply(Allocation aout, Script.LaunchOptions sc) {
        launch(MULTIPLY, aout, sc);
    }

    public void forEach_overlay(Allocation aout, Script.LaunchOptions sc) {
        launch(OVERLAY, aout, sc);
    }

    public void forEach_screen(Allocation aout, Script.LaunchOptions sc) {
        launch(SCREEN, aout, sc);
    }

    public void forEach_softLight(Allocation aout, Script.LaunchOptions sc) {
        launch(SOFT_LIGHT, aout, sc);
    }

    private void launch(int mode, Allocation aout, Script.LaunchOptions sc) {
        int outWidth = aout.getType().getX(), outHeight = aout.getType().getY();
        int bgWidth = rsAllocationBackground.getType().getX();
        int ovWidth = rsAllocationOverlay.getType().getX();
        int[] out = new int[outWidth * outHeight];
        int[] background = new int[bgWidth * rsAllocationBackground.getType().getY()];
        int[] overlay = new int[ovWidth * rsAllocationOverlay.getType().getY()];
        // The output is read first so that the cells outside the launch range are written back
        // unchanged.
        aout.copyTo(out);
        rsAllocationBackground.copyTo(background);
        rsAllocationOverlay.copyTo(overlay);
        // An end of 0 means the range runs to the output's edge.
        int xEnd = sc.getXEnd() > 0 ? sc.getXEnd() : outWidth, yEnd = sc.getYEnd() > 0 ? sc.getYEnd() : outHeight;
        for (int y = sc.getYStart(); y < yEnd; y++) {
            for (int x = sc.getXStart(); x < xEnd; x++) {
                // Each input is indexed by its own width, so both must cover every cell of the
                // launch range.
                int b = background[y * bgWidth + x], s = overlay[y * ovWidth + x];
                float bgAlpha = (b >>> 24) / 255f;
                float cover = (s >>> 24) / 255f * intensity;
                // E.g. background alpha 0.5, overlay alpha 1 and intensity 0.5 give cover 0.5 and
                // alpha 0.5 + 0.5 x 0.5 = 0.75, stored as 191.
                int result = Math.round((bgAlpha + cover * (1 - bgAlpha)) * 255f) << 24;
                for (int shift = 0; shift < 24; shift += 8) {
                    float bc = (b >> shift & 0xff) / 255f, sv = (s >> shift & 0xff) / 255f;
                    float blended = blend(mode, bc, sv);
                    // E.g. multiply with background 0.8 and overlay 0.5 blends to 0.4; cover 0.5
                    // gives 0.8 + (0.4 - 0.8) x 0.5 = 0.6, stored as 153.
                    result |= Math.round(Math.max(0f, Math.min(1f, bc + (blended - bc) * cover)) * 255f) << shift;
                }
                out[y * outWidth + x] = result;
            }
        }
        aout.copyFrom(out);
    }

    private static float blend(int mode, float b, float s) {
        switch (mode) {
            case DARKEN:
                return Math.min(b, s);
            case COLOR_BURN:
                // The two guards keep the division away from s = 0; e.g. b 0.6 and s 0.8 give 1 -
                // 0.4 / 0.8 = 0.5.
                return b >= 1f ? 1f : s <= 0f ? 0f : 1f - Math.min(1f, (1f - b) / s);
            case HARD_LIGHT:
                // Hard light tests the overlay value, where overlay below tests the background
                // value; the formulas are otherwise the same.
                return s < 0.5f ? 2f * b * s : 1f - 2f * (1f - b) * (1f - s);
            case LIGHTEN:
                return Math.max(b, s);
            case MULTIPLY:
                return b * s;
            case OVERLAY:
                return b < 0.5f ? 2f * b * s : 1f - 2f * (1f - b) * (1f - s);
            case SCREEN:
                return 1f - (1f - b) * (1f - s);
            case SOFT_LIGHT:
                // At s = 0.5 this returns b unchanged.
                return (1f - 2f * s) * b * b + 2f * s * b;
            case NORMAL:
            default:
                return s;
        }
    }
}

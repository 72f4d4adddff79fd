package ht.com.aov_analog;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptC;

/**
 * The 3D LUT kernel. Every output cell takes the cell at the same position of rsAllocationIn, looks
 * its colour up in rsAllocationLut and mixes the result with the input by intensity (0 keeps the
 * input, 1 is the full LUT colour). Alpha is kept.
 * <p>
 * The LUT image is texSize x texSize and holds hTiles x vTiles tiles in row order. Blue selects
 * the tile, red runs along x and green along y inside a tile. Neighbouring cells and tiles are
 * interpolated linearly.
 */
public class ScriptC_render_3d_lut extends ScriptC {
    private Allocation rsAllocationLut;
    private Allocation rsAllocationIn;
    private int hTiles, vTiles, texSize;
    private float intensity;

    public ScriptC_render_3d_lut(RenderScript rs) {
        super(rs);
    }

    public void set_rsAllocationLut(Allocation v) {
        rsAllocationLut = v;
    }

    public void set_rsAllocationIn(Allocation v) {
        rsAllocationIn = v;
    }

    public void set_hTiles(int v) {
        hTiles = v;
    }

    public void set_vTiles(int v) {
        vTiles = v;
    }

    public void set_texSize(int v) {
        texSize = v;
    }

    public void set_intensity(float v) {
        intensity = v;
    }

    public void forEach_root(Allocation aout) {
        int width = aout.getType().getX(), height = aout.getType().getY();
        int[] in = new int[width * height];
        rsAllocationIn.copyTo(in);
        int lutWidth = rsAllocationLut.getType().getX(), lutHeight = rsAllocationLut.getType().getY();
        int[] lut = new int[lutWidth * lutHeight];
        rsAllocationLut.copyTo(lut);

        int tiles = hTiles * vTiles;
        float tileWidth = texSize / (float) hTiles, tileHeight = texSize / (float) vTiles;
        float[] low = new float[3], high = new float[3];
        int[] out = new int[in.length];
        for (int i = 0; i < in.length; i++) {
            int c = in[i];
            float r = (c & 0xff) / 255f, g = (c >> 8 & 0xff) / 255f, b = (c >> 16 & 0xff) / 255f;
            float blueTile = b * (tiles - 1);
            int tile = (int) blueTile;
            float px = r * (tileWidth - 1), py = g * (tileHeight - 1);
            sample(lut, lutWidth, lutHeight, tile, tileWidth, tileHeight, px, py, low);
            sample(lut, lutWidth, lutHeight, Math.min(tile + 1, tiles - 1), tileWidth, tileHeight, px, py, high);
            float f = blueTile - tile;
            float lr = low[0] + (high[0] - low[0]) * f;
            float lg = low[1] + (high[1] - low[1]) * f;
            float lb = low[2] + (high[2] - low[2]) * f;
            out[i] = (c & 0xff000000)
                    | channel(b + (lb - b) * intensity) << 16
                    | channel(g + (lg - g) * intensity) << 8
                    | channel(r + (lr - r) * intensity);
        }
        aout.copyFrom(out);
    }

    /** Bilinear read at (px, py) inside the given tile; rgb in 0..1 into result. */
    private void sample(int[] lut, int lutWidth, int lutHeight, int tile, float tileWidth, float tileHeight,
                        float px, float py, float[] result) {
        float x = (tile % hTiles) * tileWidth + px, y = (tile / hTiles) * tileHeight + py;
        int x0 = Math.min((int) x, lutWidth - 1), y0 = Math.min((int) y, lutHeight - 1);
        int x1 = Math.min(x0 + 1, lutWidth - 1), y1 = Math.min(y0 + 1, lutHeight - 1);
        float fx = x - (int) x, fy = y - (int) y;
        for (int ch = 0; ch < 3; ch++) {
            int shift = ch * 8;
            float top = (lut[y0 * lutWidth + x0] >> shift & 0xff) * (1 - fx) + (lut[y0 * lutWidth + x1] >> shift & 0xff) * fx;
            float bottom = (lut[y1 * lutWidth + x0] >> shift & 0xff) * (1 - fx) + (lut[y1 * lutWidth + x1] >> shift & 0xff) * fx;
            result[ch] = (top * (1 - fy) + bottom * fy) / 255f;
        }
    }

    private static int channel(float v) {
        return Math.max(0, Math.min(255, Math.round(v * 255f)));
    }
}

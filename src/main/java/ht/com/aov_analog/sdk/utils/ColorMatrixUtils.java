package ht.com.aov_analog.sdk.utils;

import android.graphics.ColorMatrix;

/**
 * Color matrices of the adjustment values. Every value is neutral at 0 (identity matrix); -1 and
 * 1 are strong changes in either direction.
 */
public class ColorMatrixUtils {

    /**
     * Multiplies the color by 2^exposure (exposure in stops).
     */
    public static ColorMatrix generateExposureMatrix(float exposure) {
        ColorMatrix matrix = new ColorMatrix();
        float scale = (float) Math.pow(2, exposure);
        matrix.setScale(scale, scale, scale, 1f);
        return matrix;
    }

    /**
     * Scales the saturation by 1 + saturation, -1 gives gray.
     */
    public static ColorMatrix generateSaturationMatrix(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(Math.max(0f, 1f + saturation));
        return matrix;
    }

    /**
     * Scales the distance to middle gray by 1 + contrast.
     */
    public static ColorMatrix generateContrastMatrix(float contrast) {
        float scale = Math.max(0f, 1f + contrast);
        float offset = 127.5f * (1f - scale);
        return new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0});
    }

    /**
     * Adds brightness * 255 to every color channel.
     */
    public static ColorMatrix generateBrightnessMatrix(float brightness) {
        float offset = brightness * 255f;
        return new ColorMatrix(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0});
    }
}

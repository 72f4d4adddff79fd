package ht.com.aov_analog.sdk.utils;

import android.graphics.Bitmap;

/**
 * JPEG has no alpha channel, so transparent art is kept as a colour JPEG plus a grey mask image.
 */
public class TransparentJpeg {

    /**
     * Returns the colour image with its alpha taken from the mask (white is opaque, black
     * transparent). A mask of another size is scaled to the colour image.
     */
    public static Bitmap combineColorWithMask(Bitmap color, Bitmap mask) {
        int width = color.getWidth(), height = color.getHeight();
        Bitmap scaledMask = mask.getWidth() == width && mask.getHeight() == height
                ? mask : Bitmap.createScaledBitmap(mask, width, height, true);
        int[] pixels = new int[width * height];
        int[] alpha = new int[width * height];
        color.getPixels(pixels, 0, width, 0, 0, width, height);
        scaledMask.getPixels(alpha, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int m = alpha[i];
            int luminance = (77 * (m >> 16 & 0xff) + 150 * (m >> 8 & 0xff) + 29 * (m & 0xff)) >> 8;
            pixels[i] = (pixels[i] & 0x00ffffff) | luminance << 24;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}

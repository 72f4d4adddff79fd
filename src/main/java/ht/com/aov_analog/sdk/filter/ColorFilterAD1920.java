package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter ad 1920.
 */
public class ColorFilterAD1920 extends LutColorFilter {

    /**
     * Instantiates a new Color filter ad 1920.
     */
    public ColorFilterAD1920() {
        // The name string index runs one ahead of the LUT index here: name_1 uses lut00000.
        super("img_lut_ad1920", R.string.imgly_color_filter_name_1, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut00000), 8, 8, 512);
    }
}

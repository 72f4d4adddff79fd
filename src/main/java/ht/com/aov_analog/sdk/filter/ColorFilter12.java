package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter 12.
 */
public class ColorFilter12 extends LutColorFilter {

    /**
     * Instantiates a new Color filter 12.
     */
    public ColorFilter12() {
        // This shares LUT lut00009 with ColorFilterChest but passes 16, 16 instead of 8, 8.
        super("12", R.string.imgly_color_filter_name_12, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut00009), 16, 16, 512);
    }
}

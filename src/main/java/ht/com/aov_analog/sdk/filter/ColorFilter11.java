package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter 11.
 */
public class ColorFilter11 extends LutColorFilter {

    /**
     * Instantiates a new Color filter 11.
     */
    public ColorFilter11() {
        // This shares LUT lut00008 with ColorFilterCelsius but passes 16, 16 instead of 8, 8.
        super("11", R.string.imgly_color_filter_name_11, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut00008), 16, 16, 512);
    }
}

package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter breeze.
 */
public class ColorFilterBreeze extends LutColorFilter {

    /**
     * Instantiates a new Color filter breeze.
     */
    public ColorFilterBreeze() {
        // This follows the same pattern, one ahead of the LUT index: name_7 uses lut00006.
        super("img_lut_breeze", R.string.imgly_color_filter_name_7, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut00006), 8, 8, 512);
    }
}

package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter blues.
 */
public class ColorFilterBlues extends LutColorFilter {

    /**
     * Instantiates a new Color filter blues.
     */
    public ColorFilterBlues() {
        // This follows the same pattern, one ahead of the LUT index: name_5 uses lut00004.
        super("img_lut_blue", R.string.imgly_color_filter_name_5, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut00004), 8, 8, 512);
    }
}

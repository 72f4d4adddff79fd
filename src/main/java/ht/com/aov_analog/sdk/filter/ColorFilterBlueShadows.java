package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter blue shadows.
 */
public class ColorFilterBlueShadows extends LutColorFilter {

    /**
     * Instantiates a new Color filter blue shadows.
     */
    public ColorFilterBlueShadows() {
        // This follows the same pattern, one ahead of the LUT index: name_6 uses lut00005, with
        // the common 8, 8, 512.
        super("img_lut_blueshadows", R.string.imgly_color_filter_name_6, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut00005), 8, 8, 512);
    }
}

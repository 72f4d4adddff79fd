package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter bleached blue.
 */
public class ColorFilterBleachedBlue extends LutColorFilter {

    /**
     * Instantiates a new Color filter bleached blue.
     */
    public ColorFilterBleachedBlue() {
        // This follows the same pattern, one ahead of the LUT index: name_4 uses lut00003, with
        // the common 8, 8, 512.
        super("img_lut_bleachedblue", R.string.imgly_color_filter_name_4, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut00003), 8, 8, 512);
    }
}

package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter bleached.
 */
public class ColorFilterBleached extends LutColorFilter {

    /**
     * Instantiates a new Color filter bleached.
     */
    public ColorFilterBleached() {
        // This follows the same pattern, one ahead of the LUT index: name_3 uses lut00002.
        super("img_lut_bleached", R.string.imgly_color_filter_name_3, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut00002), 8, 8, 512);
    }
}

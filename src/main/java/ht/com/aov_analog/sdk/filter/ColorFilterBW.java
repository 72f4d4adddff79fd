package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter bw.
 */
public class ColorFilterBW extends LutColorFilter {

    /**
     * Instantiates a new Color filter bw.
     */
    public ColorFilterBW() {
        // This follows the same pattern, one ahead of the LUT index: name_8 uses lut00007.
        super("img_lut_bw", R.string.imgly_color_filter_name_8, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut00007), 8, 8, 512);
    }
}

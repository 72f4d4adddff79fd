package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter ancient.
 */
public class ColorFilterAncient extends LutColorFilter {

    /**
     * Instantiates a new Color filter ancient.
     */
    public ColorFilterAncient() {
        // This follows the same pattern, one ahead of the LUT index: name_2 uses lut00001.
        super("img_lut_ancient", R.string.imgly_color_filter_name_2, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut00001), 8, 8, 512);
    }
}

package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter new 3.
 */
public class ColorFilterNew3 extends LutColorFilter {

    /**
     * Instantiates a new Color filter new 3.
     */
    public ColorFilterNew3() {
        // The display name seoul13 pairs with lut_new00002, and the id number runs one ahead.
        super("img_lut_new3", R.string.imgly_color_filter_name_seoul13, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut_new00002), 8, 8, 512);
    }
}

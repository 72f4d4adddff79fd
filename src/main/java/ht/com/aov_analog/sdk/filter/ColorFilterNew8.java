package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter new 8.
 */
public class ColorFilterNew8 extends LutColorFilter {

    /**
     * Instantiates a new Color filter new 8.
     */
    public ColorFilterNew8() {
        // The display name seoul18 pairs with lut_new00007, and the id number runs one ahead.
        super("img_lut_new8", R.string.imgly_color_filter_name_seoul18, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut_new00007), 8, 8, 512);
    }
}

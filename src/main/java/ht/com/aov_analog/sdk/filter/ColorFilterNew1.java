package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter new 1.
 */
public class ColorFilterNew1 extends LutColorFilter {

    /**
     * Instantiates a new Color filter new 1.
     */
    public ColorFilterNew1() {
        // The display name seoul11 pairs with lut_new00000, and the id number runs one ahead.
        super("img_lut_new1", R.string.imgly_color_filter_name_seoul11, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut_new00000), 8, 8, 512);
    }
}

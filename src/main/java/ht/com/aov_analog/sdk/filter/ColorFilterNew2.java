package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter new 2.
 */
public class ColorFilterNew2 extends LutColorFilter {

    /**
     * Instantiates a new Color filter new 2.
     */
    public ColorFilterNew2() {
        // The display name seoul12 pairs with lut_new00001, and the id number runs one ahead.
        super("img_lut_new2", R.string.imgly_color_filter_name_seoul12, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut_new00001), 8, 8, 512);
    }
}

package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter new 7.
 */
public class ColorFilterNew7 extends LutColorFilter {

    /**
     * Instantiates a new Color filter new 7.
     */
    public ColorFilterNew7() {
        // The display name seoul17 pairs with lut_new00006, and the id number runs one ahead.
        super("img_lut_new7", R.string.imgly_color_filter_name_seoul17, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut_new00006), 8, 8, 512);
    }
}

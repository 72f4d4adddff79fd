package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter new 5.
 */
public class ColorFilterNew5 extends LutColorFilter {

    /**
     * Instantiates a new Color filter new 5.
     */
    public ColorFilterNew5() {
        // The display name seoul15 pairs with lut_new00004, and the id number runs one ahead.
        super("img_lut_new5", R.string.imgly_color_filter_name_seoul15, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut_new00004), 8, 8, 512);
    }
}

package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter new 4.
 */
public class ColorFilterNew4 extends LutColorFilter {

    /**
     * Instantiates a new Color filter new 4.
     */
    public ColorFilterNew4() {
        // The display name seoul14 pairs with lut_new00003, and the id number runs one ahead.
        super("img_lut_new4", R.string.imgly_color_filter_name_seoul14, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut_new00003), 8, 8, 512);
    }
}

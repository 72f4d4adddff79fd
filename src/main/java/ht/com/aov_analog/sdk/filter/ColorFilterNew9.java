package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter new 9.
 */
public class ColorFilterNew9 extends LutColorFilter {

    /**
     * Instantiates a new Color filter new 9.
     */
    public ColorFilterNew9() {
        // The display name seoul19 pairs with lut_new00008, and the id number runs one ahead.
        super("img_lut_new9", R.string.imgly_color_filter_name_seoul19, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut_new00008), 8, 8, 512);
    }
}

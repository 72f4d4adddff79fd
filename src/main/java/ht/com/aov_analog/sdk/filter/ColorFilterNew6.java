package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter new 6.
 */
public class ColorFilterNew6 extends LutColorFilter {

    /**
     * Instantiates a new Color filter new 6.
     */
    public ColorFilterNew6() {
        // The display name seoul16 pairs with lut_new00005, and the id number runs one ahead.
        super("img_lut_new6", R.string.imgly_color_filter_name_seoul16, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut_new00005), 8, 8, 512);
    }
}

package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter new 10.
 */
public class ColorFilterNew10 extends LutColorFilter {

    /**
     * Instantiates a new Color filter new 10.
     */
    public ColorFilterNew10() {
        // The display name seoul20 pairs with lut_new00009, the last of the new LUT series.
        super("img_lut_new10", R.string.imgly_color_filter_name_seoul20, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut_new00009), 8, 8, 512);
    }
}

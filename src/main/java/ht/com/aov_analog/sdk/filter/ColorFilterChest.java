package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter chest.
 */
public class ColorFilterChest extends LutColorFilter {

    /**
     * Instantiates a new Color filter chest.
     */
    public ColorFilterChest() {
        // The LUT lut00009 is also used by ColorFilter12, which passes 16, 16 instead.
        super("img_lut_chest", R.string.imgly_color_filter_name_10, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut00009), 8, 8, 512);
    }
}

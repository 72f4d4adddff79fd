package ht.com.aov_analog.sdk.filter;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;

/**
 * The type Color filter celsius.
 */
public class ColorFilterCelsius extends LutColorFilter {

    /**
     * Instantiates a new Color filter celsius.
     */
    public ColorFilterCelsius() {
        // The LUT lut00008 is also used by ColorFilter11, which passes 16, 16 instead.
        super("img_lut_celcius", R.string.imgly_color_filter_name_9, R.drawable.imgly_filter_preview_photo, ImageSource.create(R.drawable.imgly_lut00008), 8, 8, 512);
    }
}

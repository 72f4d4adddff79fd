package ht.com.aov_analog.acs.constants;

import android.hardware.Camera;

/**
 * Flash modes of the camera screen.
 */
public enum FlashMode {
    AUTO(Camera.Parameters.FLASH_MODE_AUTO),
    ON(Camera.Parameters.FLASH_MODE_ON),
    OFF(Camera.Parameters.FLASH_MODE_OFF);

    /**
     * The matching {@link Camera.Parameters} flash mode value.
     */
    public final String value;

    FlashMode(String value) {
        this.value = value;
    }
}

package ht.com.aov_analog.acs.constants;

import android.hardware.Camera;

/**
 * Scene modes of the camera screen.
 */
public enum SceneMode {
    AUTO(Camera.Parameters.SCENE_MODE_AUTO),
    HDR("hdr");

    /**
     * The matching {@link Camera.Parameters} scene mode value.
     */
    public final String value;

    SceneMode(String value) {
        this.value = value;
    }
}

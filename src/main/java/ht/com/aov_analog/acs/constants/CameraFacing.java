package ht.com.aov_analog.acs.constants;

import android.hardware.Camera;

/**
 * Which side of the device the camera looks at.
 */
public enum CameraFacing {
    FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT),
    BACK(Camera.CameraInfo.CAMERA_FACING_BACK);

    /**
     * The matching {@link Camera.CameraInfo#facing} value.
     */
    public final int cameraInfoFacing;

    CameraFacing(int cameraInfoFacing) {
        this.cameraInfoFacing = cameraInfoFacing;
    }
}

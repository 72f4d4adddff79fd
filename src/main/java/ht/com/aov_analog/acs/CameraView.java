package ht.com.aov_analog.acs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ht.com.aov_analog.acs.constants.CameraFacing;
import ht.com.aov_analog.acs.constants.FlashMode;
import ht.com.aov_analog.acs.constants.SceneMode;

import java.io.File;

/**
 * Camera screen view: holds the live {@link Preview} and forwards the controls to the
 * {@link Camera}. The activity hands its lifecycle on through {@link #onResume()} and
 * {@link #onPause()}.
 */
public class CameraView extends FrameLayout {

    private final Camera camera = Camera.getInstance();
    private Preview preview;

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows this preview, filling the view. A preview that is a {@link View} is added as child.
     */
    public void setPreview(@NonNull Preview preview) {
        if (this.preview instanceof View) {
            removeView((View) this.preview);
        }
        this.preview = preview;
        if (preview instanceof View) {
            addView((View) preview, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * @return the facing now in use; unchanged if the device has no camera with that facing.
     */
    public CameraFacing setCameraFacing(@NonNull CameraFacing facing) {
        return camera.setCameraFacing(facing);
    }

    public CameraFacing getCameraFacing() {
        return camera.getCameraFacing();
    }

    /**
     * @return the scene mode the camera applied.
     */
    public SceneMode setSceneMode(@NonNull SceneMode mode) {
        return camera.setSceneMode(mode);
    }

    /**
     * @param mode a {@link android.hardware.Camera.Parameters} scene mode value, e.g. "hdr".
     */
    public boolean hasSceneMode(String mode) {
        return camera.hasSceneMode(mode);
    }

    /**
     * @return the flash mode the camera applied.
     */
    public FlashMode setFlashMode(@NonNull FlashMode mode) {
        return camera.setFlashMode(mode);
    }

    public FlashMode getFlashMode() {
        return camera.getFlashMode();
    }

    /**
     * Takes a picture straight from the camera (no preview frame is awaited) and hands the JPEG to
     * the callback, which stores it at this path.
     */
    public void capture(@NonNull String path, @NonNull CaptureCallback callback) {
        camera.takePicture(new File(path), callback);
    }

    public void startPreview() {
        camera.startPreview();
    }

    /**
     * @param releaseCamera also release the camera device.
     */
    public void stopPreview(boolean releaseCamera) {
        camera.stopPreview(releaseCamera);
    }

    public void setOnStateChangeListener(@Nullable Camera.OnStateChangeListener listener) {
        camera.setOnStateChangeListener(listener);
    }

    public void onResume() {
        if (preview != null) {
            preview.resume();
        }
    }

    /**
     * Pauses the preview and releases the camera.
     */
    public void onPause() {
        if (preview != null) {
            preview.pause();
        }
        camera.stopPreview(true);
    }

    /**
     * A view showing the camera frames.
     */
    public interface Preview {
        void resume();

        void pause();
    }

    public interface CaptureCallback {
        /**
         * @param jpeg            the picture as taken by the camera.
         * @param exifOrientation EXIF orientation of the picture, e.g.
         *                        {@link android.media.ExifInterface#ORIENTATION_ROTATE_90}.
         * @param file            where to store the picture.
         * @param isFront         taken by the front camera.
         * @param pictureSize     the size the camera was set to take, null if unknown.
         */
        void onImageCaptured(byte[] jpeg, int exifOrientation, File file, boolean isFront, Camera.Size pictureSize);

        void onImageCaptureError(Exception e);
    }
}

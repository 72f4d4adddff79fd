package ht.com.aov_analog.acs;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.ExifInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.acs.constants.CameraFacing;
import ht.com.aov_analog.acs.constants.FlashMode;
import ht.com.aov_analog.acs.constants.SceneMode;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The one device camera of the app, driven through {@link android.hardware.Camera}. The device is
 * opened on first need and released by {@link #stopPreview(boolean)}; facing, flash and scene mode
 * are kept across reopening. Every change is reported to the {@link OnStateChangeListener}.
 */
@SuppressWarnings("deprecation")
public class Camera {

    private static final String TAG = "Camera";

    private static Camera instance;

    private android.hardware.Camera device;
    private final android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
    private CameraFacing cameraFacing = CameraFacing.BACK;
    private FlashMode flashMode = FlashMode.AUTO;
    private SceneMode sceneMode = SceneMode.AUTO;
    private SurfaceTexture surface;
    private Size previewSize;
    private Size pictureSize;
    private boolean previewRunning = false;
    private OnStateChangeListener onStateChangeListener;

    private Camera() {
    }

    public static synchronized Camera getInstance() {
        if (instance == null) {
            instance = new Camera();
        }
        return instance;
    }

    /**
     * Id of the first device camera with this facing, or -1 if there is none.
     */
    private static int findCameraId(CameraFacing facing) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        for (int id = 0; id < android.hardware.Camera.getNumberOfCameras(); id++) {
            android.hardware.Camera.getCameraInfo(id, info);
            if (info.facing == facing.cameraInfoFacing) {
                return id;
            }
        }
        return -1;
    }

    /**
     * The largest size by area, e.g. 800x600 out of 320x240, 640x480 and 800x600.
     */
    @Nullable
    private static Size largest(@Nullable List<android.hardware.Camera.Size> sizes) {
        android.hardware.Camera.Size best = null;
        if (sizes != null) {
            for (android.hardware.Camera.Size size : sizes) {
                if (best == null || size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
        }
        return best == null ? null : new Size(best.width, best.height);
    }

    /**
     * Opens the camera of the current facing if it is not open yet.
     *
     * @return the device, or null if the device has no such camera or it can't be opened.
     */
    @Nullable
    private android.hardware.Camera open() {
        if (device == null) {
            int id = findCameraId(cameraFacing);
            if (id < 0) {
                return null;
            }
            try {
                device = android.hardware.Camera.open(id);
            } catch (RuntimeException e) {
                Log.e(TAG, "Camera can't be opened", e);
                return null;
            }
            android.hardware.Camera.getCameraInfo(id, cameraInfo);
            android.hardware.Camera.Parameters parameters = device.getParameters();
            previewSize = largest(parameters.getSupportedPreviewSizes());
            pictureSize = largest(parameters.getSupportedPictureSizes());
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            device.setParameters(parameters);
            applyModes();
            if (surface != null) {
                setPreviewTexture();
            }
        }
        return device;
    }

    /**
     * Writes flash and scene mode to the open device. A mode the device does not list falls back
     * to {@link FlashMode#OFF} or {@link SceneMode#AUTO}.
     */
    private void applyModes() {
        android.hardware.Camera.Parameters parameters = device.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes == null || !flashModes.contains(flashMode.value)) {
            flashMode = FlashMode.OFF;
        } else {
            parameters.setFlashMode(flashMode.value);
        }
        List<String> sceneModes = parameters.getSupportedSceneModes();
        if (sceneModes == null || !sceneModes.contains(sceneMode.value)) {
            sceneMode = SceneMode.AUTO;
        } else {
            parameters.setSceneMode(sceneMode.value);
        }
        device.setParameters(parameters);
    }

    private void setPreviewTexture() {
        try {
            device.setPreviewTexture(surface);
        } catch (IOException e) {
            Log.e(TAG, "Preview texture can't be set", e);
        }
    }

    private void notifyStateChange() {
        OnStateChangeListener listener = onStateChangeListener;
        if (listener != null) {
            listener.onCamViewStateChange(new CameraState(sceneMode));
        }
    }

    public synchronized void setOnStateChangeListener(@Nullable OnStateChangeListener listener) {
        this.onStateChangeListener = listener;
        notifyStateChange();
    }

    /**
     * Sets the surface the preview frames are sent to.
     */
    public synchronized void setSurface(@Nullable SurfaceTexture surface) {
        this.surface = surface;
        if (device != null) {
            setPreviewTexture();
        }
    }

    /**
     * Starts the preview onto the set surface, opening the camera if needed.
     */
    public synchronized void startPreview() {
        if (open() == null || previewRunning) {
            return;
        }
        device.startPreview();
        previewRunning = true;
        notifyStateChange();
    }

    /**
     * @param releaseCamera also release the device, so other apps can use it. The next call that
     *                      needs it opens it again.
     */
    public synchronized void stopPreview(boolean releaseCamera) {
        if (device == null) {
            return;
        }
        if (previewRunning) {
            device.stopPreview();
            previewRunning = false;
        }
        if (releaseCamera) {
            device.release();
            device = null;
        }
        notifyStateChange();
    }

    /**
     * Preview frame size in sensor orientation, null while no camera can be opened.
     */
    @Nullable
    public synchronized Size getPreviewSize() {
        return open() == null ? null : previewSize;
    }

    @NonNull
    public synchronized CameraFacing getCameraFacing() {
        return cameraFacing;
    }

    /**
     * Switches to the camera with this facing, if the device has one. A running preview goes on
     * with the new camera.
     *
     * @return the facing now in use.
     */
    @NonNull
    public synchronized CameraFacing setCameraFacing(@NonNull CameraFacing facing) {
        if (facing != cameraFacing && findCameraId(facing) >= 0) {
            boolean restart = previewRunning;
            stopPreview(true);
            cameraFacing = facing;
            if (restart) {
                startPreview();
            }
            notifyStateChange();
        }
        return cameraFacing;
    }

    @NonNull
    public synchronized FlashMode getFlashMode() {
        return flashMode;
    }

    /**
     * @return the flash mode the camera applied: {@link FlashMode#OFF} if it has no such mode.
     */
    @NonNull
    public synchronized FlashMode setFlashMode(@NonNull FlashMode mode) {
        flashMode = mode;
        if (open() != null) {
            applyModes();
        }
        notifyStateChange();
        return flashMode;
    }

    /**
     * @return the scene mode the camera applied: {@link SceneMode#AUTO} if it has no such mode.
     */
    @NonNull
    public synchronized SceneMode setSceneMode(@NonNull SceneMode mode) {
        sceneMode = mode;
        if (open() != null) {
            applyModes();
        }
        notifyStateChange();
        return sceneMode;
    }

    /**
     * @param mode a {@link android.hardware.Camera.Parameters} scene mode value, e.g. "hdr".
     */
    public synchronized boolean hasSceneMode(String mode) {
        if (open() == null) {
            return false;
        }
        List<String> sceneModes = device.getParameters().getSupportedSceneModes();
        return sceneModes != null && sceneModes.contains(mode);
    }

    /**
     * Clockwise degrees of the display rotation, e.g. 90 for {@link Surface#ROTATION_90}.
     */
    private static int displayRotation() {
        WindowManager windowManager = (WindowManager) PESDK.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Degrees the preview frames must be turned to stand upright on the display, before the
     * mirroring of {@link #isPreviewFlipped()}. E.g. a back sensor mounted at 90 on an unrotated
     * display gives 90.
     */
    public synchronized int getCameraAngleCorrection() {
        if (open() == null) {
            return 0;
        }
        if (cameraFacing == CameraFacing.FRONT) {
            return (cameraInfo.orientation + displayRotation()) % 360;
        }
        return (cameraInfo.orientation - displayRotation() + 360) % 360;
    }

    /**
     * Front camera frames are mirrored, like a mirror image of the user.
     */
    public synchronized boolean isPreviewFlipped() {
        return cameraFacing == CameraFacing.FRONT;
    }

    /**
     * EXIF orientation of a picture taken now: the sensor angle plus the device turn (opposite to
     * the display rotation), e.g. {@link ExifInterface#ORIENTATION_ROTATE_90} for a back sensor at
     * 90 on an unrotated display.
     */
    private int pictureExifOrientation() {
        int deviceRotation = (360 - displayRotation()) % 360;
        int degrees;
        if (cameraFacing == CameraFacing.FRONT) {
            degrees = (cameraInfo.orientation - deviceRotation + 360) % 360;
        } else {
            degrees = (cameraInfo.orientation + deviceRotation) % 360;
        }
        switch (degrees) {
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return ExifInterface.ORIENTATION_ROTATE_270;
            default:
                return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * Takes a JPEG picture and hands it to the callback with its EXIF orientation. The device stops
     * its preview for that.
     *
     * @param file where the callback is to store the picture.
     */
    public synchronized void takePicture(@NonNull final File file, @NonNull final CameraView.CaptureCallback callback) {
        if (open() == null) {
            callback.onImageCaptureError(new IOException("No camera"));
            return;
        }
        final int exifOrientation = pictureExifOrientation();
        final boolean isFront = cameraFacing == CameraFacing.FRONT;
        final Size size = pictureSize;
        try {
            device.takePicture(null, null, new android.hardware.Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] jpeg, android.hardware.Camera camera) {
                    synchronized (Camera.this) {
                        previewRunning = false;
                    }
                    if (jpeg == null || jpeg.length == 0) {
                        callback.onImageCaptureError(new IOException("Camera delivered no picture"));
                    } else {
                        callback.onImageCaptured(jpeg, exifOrientation, file, isFront, size);
                    }
                }
            });
        } catch (RuntimeException e) {
            callback.onImageCaptureError(e);
        }
    }

    /**
     * A width and height in pixels.
     */
    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The camera's state at the time of a change.
     */
    public static class CameraState {
        private final SceneMode sceneMode;

        CameraState(SceneMode sceneMode) {
            this.sceneMode = sceneMode;
        }

        @NonNull
        public SceneMode getSceneMode() {
            return sceneMode;
        }
    }

    public interface OnStateChangeListener {
        void onCamViewStateChange(@NonNull CameraState cameraState);
    }
}

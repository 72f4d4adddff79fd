/*
 * Runs a custom camera screen with a live GL preview, filter choice and intensity, flash, HDR,
 * camera-facing and self-timer controls, and a 1:1 or full framing overlay. A shutter press starts
 * a countdown that ends in onTakePicture. The camera view then calls onImageCaptured, which
 * filters, rotates and crops the frame on a worker thread and writes it as a JPEG, while the main
 * thread polls until the worker ends and then opens the photo editor. A gallery pick either opens
 * the editor or saves through EditorSaveSettings, whose callback reaches onImageReady to start
 * ImageSavedActivity. The ratioPreview field drives both the on-screen overlay and the crop, and
 * the StateHandler's FilterSettings supplies the filter and intensity used at capture.
 */
package ht.com.aov_analog.ui.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.R;
import ht.com.aov_analog.acs.Camera;
import ht.com.aov_analog.acs.CameraView;
import ht.com.aov_analog.acs.GPSLocationProvider;
import ht.com.aov_analog.acs.constants.CameraFacing;
import ht.com.aov_analog.acs.constants.FlashMode;
import ht.com.aov_analog.acs.constants.RatioPreview;
import ht.com.aov_analog.acs.constants.SceneMode;
import ht.com.aov_analog.authorization.Feature;
import ht.com.aov_analog.main.ImageSavedActivity;
import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.filter.NoneImageFilter;
import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.config.interfaces.ImageFilterInterface;
import ht.com.aov_analog.sdk.models.state.CameraSettings;
import ht.com.aov_analog.sdk.models.state.CameraState;
import ht.com.aov_analog.sdk.models.state.EditorLoadSettings;
import ht.com.aov_analog.sdk.models.state.EditorSaveSettings;
import ht.com.aov_analog.sdk.models.state.FilterSettings;
import ht.com.aov_analog.sdk.models.state.ProgressState;
import ht.com.aov_analog.sdk.models.state.manager.SettingsList;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.operator.export.Operator;
import ht.com.aov_analog.sdk.utils.ExifUtils;
import ht.com.aov_analog.sdk.utils.PrefManger;
import ht.com.aov_analog.sdk.utils.ThreadUtils;
import ht.com.aov_analog.sdk.views.GlCameraPreview;
import ht.com.aov_analog.serializer.PESDKFileWriter;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.utilities.OrientationSensor;
import ht.com.aov_analog.ui.utilities.PermissionRequest;
import ht.com.aov_analog.ui.widgets.ExpandableView;
import ht.com.aov_analog.ui.widgets.HorizontalListView;
import ht.com.aov_analog.ui.widgets.ImageSourceView;
import ht.com.aov_analog.ui.widgets.SeekSlider;
import ht.com.aov_analog.ui.widgets.buttons.ExpandToggleButton;
import ht.com.aov_analog.ui.widgets.buttons.ShutterButton;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Activity for handling operations on a custom camera
 */
public class
CameraPreviewActivity extends ImgLyActivity
        implements DataSourceListAdapter.OnItemClickListener<ImageFilterInterface>,
        CameraView.CaptureCallback,
        Camera.OnStateChangeListener {

    /**
     * Group id under which onImageReady queues its save tasks on the shared worker.
     */
    private static int resultSavingTaskID = ThreadUtils.generateGroupId("OnResultSaving");
    /**
     * Request codes for the gallery picker and the editor, matched in onActivityResult.
     */
    protected static final int RESULT_LOAD_IMAGE = 1;
    protected static final int RESULT_EDITOR_DONE = 2;
    private ShutterButton shutterButton;
    private ImageSourceView galleryButton;
    private ImageSourceView timerButton;
    private ImageSourceView switchCameraButton;
    private ToggleButton hdrToggleButton;
    private ImageSourceView flashButtonIcon;
    private TextView flashButtonLabel;
    private GlCameraPreview preview;
    private CameraView cameraView;
    private HorizontalListView filterListView;
    private ExpandableView expandableView;
    private SeekSlider seekBar;
    private TextView ratioLabel;
    private TextView tvDataNumber;
    private RelativeLayout overlay;
    private RelativeLayout overlayTop;
    private Runnable hideDataNumberRunnable;
    private Handler handler;
    private CountDownTimer countDownTimer;
    private View flashButton;
    private CameraState cameraState;
    /**
     * Main-thread priority saved in onResume and restored in onPause.
     */
    private int normalPriority = Thread.NORM_PRIORITY;
    private GPSLocationProvider gpsLocationProvider;
    /**
     * Framing mode shared by the overlay layout and by cropImage, so a capture is cropped to the
     * framing shown when it is processed.
     */
    private RatioPreview ratioPreview = RatioPreview.FULL;
    /**
     * Self-timer length in milliseconds, cycled by setCountdown through 0, 3000, 5000 and 10000.
     */
    private int countdown = 0; // 0 for no countdown
    /**
     * Preference holding the source path of the last image passed to onImageReady, empty by
     * default.
     */
    private final PrefManger.Config.StringPref latestSourceImage = new PrefManger.Config.StringPref(new PrefManger.PropertyConfig("LATEST_SOURCE_IMAGE", ""));

    /**
     * Builds the views, then loads the saved CameraState into the camera view. Any call that
     * handles a button event needs the handler created here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.imgly_activity_camera_preview);

        initViews();
        handler = new Handler();

        // Without the filter feature the filter strip is hidden and the capture uses whatever
        // filter FilterSettings already holds.
        if (!PESDK.hasFeature(Feature.FILTER)) {
            filterListView.setVisibility(View.GONE);
        } else {
            DataSourceListAdapter adapter = new DataSourceListAdapter(this);
            adapter.setData(getConfig().getFilterConfig());
            adapter.setOnItemClickListener(this);
            filterListView.setAdapter(adapter);
        }

        cameraState = getStateHandler().getStateModel(CameraState.class);

        preview = new GlCameraPreview(this);
        cameraView.setPreview(preview);
        cameraView.setCameraFacing(cameraState.getCameraFacing());

        // setSceneMode returns the mode the camera actually applied, so the toggle shows HDR as on
        // only when the camera accepted HDR, not merely when it was requested.
        final boolean hdrOn = SceneMode.HDR == cameraView.setSceneMode(cameraState.isHDROn() ? SceneMode.HDR : SceneMode.AUTO);
        hdrToggleButton.setChecked(hdrOn);
        setFlashMode(cameraState.getFlashMode());

        // If the location provider lookup throws, gpsLocationProvider stays null, and every later
        // use checks for null, so the app captures without location.
        try {
            gpsLocationProvider = getStateHandler().getStateModel(CameraSettings.class).getLocationProvider();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sets the bundled sample photo as the editor's preview image. The filter panel is shown
        // expanded at start.
        EditorLoadSettings.setPreviewImage(BitmapFactory.decodeResource(getResources(), R.drawable.imgly_filter_preview_photo));
        expandableView.expand();

    }

    /**
     * Looks up every view and wires its listener. Each listener only forwards to a named handler
     * method, so behaviour changes belong in those methods.
     */
    private void initViews() {
        shutterButton = (ShutterButton) findViewById(R.id.shutterButton);
        galleryButton = (ImageSourceView) findViewById(R.id.galleryButton);
        timerButton = (ImageSourceView) findViewById(R.id.timerButton);
        switchCameraButton = (ImageSourceView) findViewById(R.id.switchCameraButton);
        cameraView = (CameraView) findViewById(R.id.cameraView);
        flashButton = findViewById(R.id.flashButton);
        flashButtonIcon = (ImageSourceView) findViewById(R.id.flashButtonIcon);
        flashButtonLabel = (TextView) findViewById(R.id.flashButtonLabel);
        tvDataNumber = (TextView) findViewById(R.id.tvDataNumber);
        hdrToggleButton = (ToggleButton) findViewById(R.id.hdrButton);
        filterListView = (HorizontalListView) findViewById(R.id.filterList);
        expandableView = (ExpandableView) findViewById(R.id.expandableView);
        seekBar = (SeekSlider) findViewById(R.id.seekBar);
        ratioLabel = (TextView) findViewById(R.id.ratioLabel);
        overlay = (RelativeLayout) findViewById(R.id.overlay);
        overlayTop = (RelativeLayout) findViewById(R.id.overlayTop);

        ExpandToggleButton filterButton = (ExpandToggleButton) findViewById(R.id.show_filter_button);
        // The shutter always goes through the countdown. With countdown at 0 the timer finishes at
        // once and captures without a delay.
        shutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countDownCaptureImage(countdown);
            }
        });

        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSwitchCamera(view);
            }
        });

        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onToggleFlashLight(view);
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOpenGallery((ImageSourceView) view);
            }
        });

        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCountdown();
            }
        });

        hdrToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean toggleValue) {
                onToggleHdr((ToggleButton) button, toggleValue);
            }
        });

        filterButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean toggleValue) {
                onClickFilterButton((ExpandToggleButton) button, toggleValue);
            }
        });

        switchCameraButton.setImageSource(ImageSource.create(R.drawable.imgly_icon_camera_switch));
        flashButtonIcon.setImageSource(ImageSource.create(R.drawable.imgly_icon_camera_flash));

        // The slider starts at 100 to match a full-strength filter. Each change maps the value to
        // intensity value / 100 and flashes it on screen, so 75 gives intensity 0.75 and the label
        // "75".
        seekBar.setValue(100);
        seekBar.setOnSeekBarChangeListener(new SeekSlider.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(final SeekSlider seekSlider, final float value) {

                setDataForTextViewDataNumber((int) value + "");
                getStateHandler()
                        .getSettingsModel(FilterSettings.class)
                        .setIntensity(value / 100);

            }

            @Override
            public void onOnSeekBarThumbLeaved(final SeekSlider seekSlider, final float value) {
            }
        });

        ratioLabel.setText("FULL");
        // Toggles only between FULL and ONEONE, resizes the black bars to match, and briefly shows
        // the new label.
        ratioLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ratioPreview == RatioPreview.FULL) {
                    ratioPreview = RatioPreview.ONEONE;
                    ratioLabel.setText("1:1");
                } else {
                    ratioPreview = RatioPreview.FULL;
                    ratioLabel.setText("FULL");
                }
                changeOverlayPreviewRatio(ratioPreview);
                setDataForTextViewDataNumber(ratioLabel.getText() + "");

            }
        });
    }

    /**
     * Sizes the two black bars that frame the preview. FULL collapses both to zero height. ONEONE
     * puts a 50dp bar on top and makes the bottom bar fill the rest, so the gap between them is a
     * square as wide as the preview. It reads measured sizes, which are only set after layout, and
     * onWindowFocusChanged reapplies it for that reason.
     */
    private void changeOverlayPreviewRatio(RatioPreview ratio) {
        if (ratio == RatioPreview.FULL) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) overlay.getLayoutParams();
            lp.height = 0;
            overlay.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) overlayTop.getLayoutParams();
            lp.height = 0;
            overlayTop.setLayoutParams(lp);

        } else if (ratio == RatioPreview.ONEONE) {
            //检测相机预览尺寸，修改顶部和底部黑幕的高度
            int width = preview.getMeasuredWidth();
            int height = preview.getMeasuredHeight();

            int dpToPxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) overlayTop.getLayoutParams();
            lp.height = dpToPxHeight;
            overlayTop.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) overlay.getLayoutParams();
            // Worked example: a 1080x2280 preview at density 3 gives a 150px top bar and a bottom
            // bar of (2280 - 1080) - 150 = 1050px, leaving a 1080x1080 window.
            lp.height = (height - width) - dpToPxHeight;
            overlay.setLayoutParams(lp);

        }

    }

    /**
     * Shows a short message in the centre label for 500 ms. The pending hide is removed before a
     * new one is posted, so quick updates such as slider drags keep the label visible until 500 ms
     * after the last one.
     */
    private void setDataForTextViewDataNumber(String s) {
        tvDataNumber.setText(s);
        tvDataNumber.setVisibility(View.VISIBLE);
        if (hideDataNumberRunnable != null) {
            handler.removeCallbacks(hideDataNumberRunnable);
        }
        hideDataNumberRunnable = new Runnable() {
            @Override
            public void run() {
                tvDataNumber.setVisibility(View.INVISIBLE);
            }
        };
        handler.postDelayed(hideDataNumberRunnable, 500);
    }

    /**
     * Any running countdown is cancelled first, so a second press restarts the timer instead of
     * queueing a second capture. Ticks arrive every 950 ms and show whole seconds rounded up
     * slightly, for example 2960 ms left gives (2960 + 100) / 1000 = 3.
     */
    private void countDownCaptureImage(int countdown) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        CountDownTimer timer = new CountDownTimer(countdown, 950) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("TESTTEST", "millisUntilFinished: " + millisUntilFinished);
                setDataForTextViewDataNumber((millisUntilFinished + 100) / 1000 + "");
            }

            @Override
            public void onFinish() {
                Log.d("TESTTEST", "onFinish");
                // onTakePicture ignores its view argument, so null is accepted here.
                onTakePicture(null);
            }
        };
        countDownTimer = timer;
        timer.start();
    }

    /**
     * Cycles the timer 0 → 3 s → 5 s → 10 s → 0. Any value outside the cycle resets to 0. The new
     * length is flashed in seconds, so 5000 shows "5".
     */
    private void setCountdown() {
        // 0, 3s 5s 10s
        if ((countdown == 0)) {
            countdown = 3000;
        } else if (countdown == 3000) {
            countdown = 5000;
        } else if (countdown == 5000) {
            countdown = 10000;
        } else {
            countdown = 0;
        }
        setDataForTextViewDataNumber(countdown / 1000 + "");
    }

    /**
     * Returns the flash mode the camera view actually applied, which may differ from the one
     * requested.
     */
    private FlashMode setFlashMode(FlashMode mode) {
        return cameraView.setFlashMode(mode);
    }

    /**
     * Called when the user wants to capture a new image.
     *
     * @param view the view where the user tapped
     */
    public void onTakePicture(View view) {
        // Takes a newly generated output path for this capture, then clears the stored path in
        // CameraSettings once the capture request has been handed over.
        CameraSettings cameraSettings = getStateHandler().getStateModel(CameraSettings.class);

        cameraView.capture(cameraSettings.generateOutputFilePath(), this);
        cameraSettings.setOutputFilePath(null);

    }

    /**
     * Called when the user wants to switch the currently active camera.
     *
     * @param view the view where the user tapped
     */
    public void onSwitchCamera(View view) {
        // FRONT switches to BACK and every other facing switches to FRONT. The facing stored in
        // CameraState is the one setCameraFacing reports, not the requested one.
        CameraFacing newFacing;
        switch (cameraView.getCameraFacing()) {
            case FRONT:
                newFacing = cameraView.setCameraFacing(CameraFacing.BACK);
                break;
            default:
                newFacing = cameraView.setCameraFacing(CameraFacing.FRONT);
        }
        cameraState.setCameraFacing(newFacing);
    }

    /**
     * Cycles the flash OFF → ON → AUTO → OFF. Any mode other than AUTO or ON counts as off. The
     * stored mode is the one the camera reported back.
     */
    public void onToggleFlashLight(View view) {
        FlashMode newFlashMode;
        switch (cameraView.getFlashMode()) {
            case AUTO:
                newFlashMode = setFlashMode(FlashMode.OFF);
                break;
            case ON:
                newFlashMode = setFlashMode(FlashMode.AUTO);
                break;
            default:
                newFlashMode = setFlashMode(FlashMode.ON);
        }

        cameraState.setFlashMode(newFlashMode);
    }

    /**
     * Called when the user wants to choose a different image to edit.
     *
     * @param view the view where the user tapped
     */
    public void onOpenGallery(ImageSourceView view) {
        // The picker is started only if some app can handle ACTION_PICK. Otherwise a toast appears
        // and no photo-roll event is sent.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (photoPickerIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
            cameraState.notifyPhotoRollOpen();
        } else {
            Toast.makeText(PESDK.getAppContext(), R.string.imgly_issue_gallery_not_found, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStart() {
        // Starts location updates only when the provider was obtained in onCreate.
        if (gpsLocationProvider != null) {
            gpsLocationProvider.onStart();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Stops location updates and the shared camera preview. Any exception from stopping the
        // preview is ignored, so onStop always reaches super.onStop().
        if (gpsLocationProvider != null) {
            gpsLocationProvider.onStop();
        }
        try {
            Camera.getInstance().stopPreview(true);
        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels a running self-timer so its onFinish cannot trigger a capture after the activity
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    public void onToggleHdr(ToggleButton button, boolean toggleValue) {
        // The mode the camera actually applied is not read here. It comes back through
        // onCamViewStateChange, which updates the toggle and CameraState.
        cameraView.setSceneMode(toggleValue ? SceneMode.HDR : SceneMode.AUTO);
    }

    /**
     * Opening shows the intensity slider and expands the filter strip. Closing hides the slider
     * but keeps its space, since it is set to INVISIBLE. Each change is reported to CameraState.
     */
    public void onClickFilterButton(ExpandToggleButton button, boolean toggleValue) {
        if (toggleValue) {
            seekBar.setVisibility(View.VISIBLE);
            expandableView.expand();
            cameraState.notifyFilterPanelOpen();
        } else {
            seekBar.setVisibility(View.INVISIBLE);
            cameraState.notifyFilterPanelClose();
            expandableView.collapse();
        }
    }

    /**
     * The preview is restarted at once so the camera stays live while a worker thread builds the
     * final file. The single-element array lets the worker report success. The main thread may
     * read it after it sees the thread has ended, because the Java memory model makes a thread's
     * writes visible to a thread that detects its end through isAlive.
     */
    @Override
    public void onImageCaptured(
            final byte[] data,
            final int exif,
            final File file,
            final boolean isFront,
            final Camera.Size pictureSize) {
        cameraView.stopPreview(true);
        cameraView.startPreview();

        final Date captureDate = new Date();
        final boolean[] saved = new boolean[1];
        Runnable cameraRunnable = new Runnable() {
            public void run() {
                int exifModified = exif;
                try {
                    // Decodes the JPEG bytes in full into memory. Only IOException is caught
                    // below, and in that case saved stays false and the user sees the not-saved
                    // toast.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    Log.d("TESTTEST", "Image captured Size: " + bitmap.getWidth() + " "+ bitmap.getHeight());


                    FilterSettings filterSettings = getStateHandler().getSettingsModel(FilterSettings.class);
                    ImageFilterInterface filter = filterSettings.getFilter();

                    Bitmap filteredBitmap = null;

                    // render
                    if (!(filter instanceof NoneImageFilter)) {
                        // The filter's lookup table is loaded before rendering. With the none
                        // filter the original bitmap is kept, and it is also kept if rendering
                        // returns null.
                        filter.preloadLut();
                        filteredBitmap = filter.renderImage(bitmap, filterSettings.getIntensity(), false);
                    }

                    if (filteredBitmap == null) {
                        filteredBitmap = bitmap;
                    }

                    // Only the front camera gets pixel rotation: EXIF 180 maps to -90, 90 to 0,
                    // 270 to 270, and anything else to 180. Its EXIF orientation is then set to
                    // normal because the pixels already carry the turn. The back camera keeps
                    // angle 0 and its original EXIF value.
                    int rotationAngle = 0;
                    if (isFront) {
                        switch (exif) {
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotationAngle = -90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotationAngle = 0;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotationAngle = 270;
                                break;
                            default:
                                rotationAngle = 180;
                                break;
                        }
                        exifModified = ExifInterface.ORIENTATION_NORMAL;
                    }
                    Bitmap croppedBitmap = filteredBitmap;
                    // Without a picture size, no flip, rotation or crop is applied. For the front
                    // camera the EXIF orientation is still reset to normal.
                    if (pictureSize != null) {
                        croppedBitmap = cropImage(filteredBitmap, rotationAngle, isFront, pictureSize);
                    }

                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                    // Written at JPEG quality 100 over the capture file given by the camera view.
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                    bufferedOutputStream.close();

                    // croppedBitmap and filteredBitmap can be the same object as bitmap. Calling
                    // recycle again on an already recycled bitmap does nothing.
                    croppedBitmap.recycle();
                    filteredBitmap.recycle();
                    bitmap.recycle();


                    // EXIF is written after the JPEG so it lands in the final file. It carries the
                    // capture time taken on the main thread, the orientation chosen above and,
                    // when a provider exists, the current location.
                    Location location = gpsLocationProvider != null ? gpsLocationProvider.provideLocation() : null;
                    ExifUtils.save(file.getAbsolutePath(), captureDate, exifModified, false, location);

                    // From API 26 on the scan request uses a FileProvider content URI under the
                    // fixed authority string. Older versions use a plain file URI.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProvider.getUriForFile(
                                CameraPreviewActivity.this, "ht.com.lol_camera.provider", new File(file.getAbsolutePath()))));
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getAbsolutePath()))));
                    }
                    Log.d("TESTTEST", "" + file.getAbsolutePath());
                    saved[0] = true;

                } catch (IOException e) {
                    Log.e("captured", "error", e);
                }
            }

        };

        final Thread t = new Thread(cameraRunnable);
        t.start();

        final Handler mHandler = new Handler();
        // The editor is started once the worker has finished writing the capture file. It gets a
        // dump of the current settings with the captured file as its source.
        mHandler.postDelayed(new ThreadUtils.MainThreadRunnable() {
            // Polls every 250 ms until the worker has ended, then shows a toast if saving failed.
            // Otherwise it starts the editor with a settings dump that points at the saved file.
            public void run() {
                if (t.isAlive()) {
                    mHandler.postDelayed(this, 250);
                    return;
                }
                if (!saved[0]) {
                    Toast.makeText(CameraPreviewActivity.this, R.string.imgly_issue_picture_not_saved, Toast.LENGTH_LONG).show();
                    return;
                }
                SettingsList dump = getStateHandler().createSettingsListDump();
                dump.getSettingsModel(EditorLoadSettings.class).setImageSourcePath(file.getAbsolutePath(), false);
                // The capture already carries the filter: the editor starts from the first entry.
                dump.getSettingsModel(FilterSettings.class).setFilter(getConfig().getFilterConfig().get(0));
                // The editor's result comes back to onActivityResult under RESULT_EDITOR_DONE,
                // which forwards it and finishes this activity.
                PhotoEditorBuilder builder = new PhotoEditorBuilder(CameraPreviewActivity.this);
                builder.setSettingsList(dump);
                builder.startActivityForResult(CameraPreviewActivity.this, RESULT_EDITOR_DONE);
            }
        }, 250);

    }

    /**
     * For the front camera, flips the image vertically and rotates it by the given angle in one
     * filtered createBitmap call. It then crops to a square for ONEONE. With FULL, the back camera
     * keeps the left 70% of the width, while the front camera keeps its rotated image whole. The
     * pictureSize values are only read into locals and logged.
     */
    private Bitmap cropImage(Bitmap rotatedbitmap, int rotationAngle, boolean isFront, Camera.Size pictureSize) {
        int pictureWidth = pictureSize.width;
        int pictureHeight = pictureSize.height;

        Matrix matrix = new Matrix();

        if (isFront) {
            //Vertical Flip
            matrix.setScale(1, -1);
            matrix.postTranslate(rotatedbitmap.getWidth(), 0);
        }

        matrix.postRotate(rotationAngle);
        if (isFront) rotatedbitmap = Bitmap.createBitmap(rotatedbitmap, 0, 0, rotatedbitmap.getWidth(), rotatedbitmap.getHeight(), matrix, true);

        if (ratioPreview == RatioPreview.ONEONE) {

            int crop = 0;

            // 50dp in pixels, the same top-bar height that changeOverlayPreviewRatio uses, so the
            // crop offset follows the on-screen bar.
            int dpToPxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

            int x, y;

            if (rotatedbitmap.getWidth() > rotatedbitmap.getHeight()) {

                // The square side is the shorter side of the bitmap.
                crop = rotatedbitmap.getHeight();

            } else {

                crop = rotatedbitmap.getWidth();

            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenHeight = displayMetrics.heightPixels;
            int screenWidth = displayMetrics.widthPixels;

            Log.d("TESTTEST", "screen width: " + screenWidth + " screenHeight: " + screenHeight);
            Log.d("TESTTEST", "============================================================");
            Log.d("TESTTEST", "crop: " + crop + " height: " + pictureHeight + " rotated.getHeight: " + rotatedbitmap.getHeight() + " width: " + pictureWidth + " rotated.getWidth: " + rotatedbitmap.getWidth() + " dpToPxHeight: " + dpToPxHeight);

            // The 50dp bar is scaled from screen pixels to bitmap pixels along each axis, with the
            // screen axes swapped for the back camera. Only the offset along the longer side is
            // kept. Worked example for the back camera: a 4000x3000 bitmap on a 1080x2280 screen
            // at density 3 gives crop 3000, x = 4000*150/2280 = 263, and y set to 0, so the square
            // starts at (263, 0).
            if (isFront) {
                x = rotatedbitmap.getWidth() * dpToPxHeight / (screenWidth);
                y = rotatedbitmap.getHeight() * dpToPxHeight / (screenHeight);
            } else {
                x = rotatedbitmap.getWidth() * dpToPxHeight / (screenHeight);
                y = rotatedbitmap.getHeight() * dpToPxHeight / (screenWidth);
            }

            if (rotatedbitmap.getWidth() > rotatedbitmap.getHeight())
                y = 0;
            else
                x = 0;

            // Clamps the offset so the square stays inside the bitmap. Without the clamp,
            // createBitmap would throw for a region past the edge.
            if (x + crop > rotatedbitmap.getWidth()) {
                x = rotatedbitmap.getWidth() - crop;
            }
            if (y + crop > rotatedbitmap.getHeight()) {
                y = rotatedbitmap.getHeight() - crop;
            }

            rotatedbitmap = Bitmap.createBitmap(rotatedbitmap, x, y, crop, crop);
        } else if (!isFront) {
            // With the caller's angle of 0 for the back camera, the matrix is the identity. For
            // example, 4000 wide becomes 2800.
            double full = rotatedbitmap.getWidth();
            int crop = (int) (full*0.7);
            rotatedbitmap = Bitmap.createBitmap(rotatedbitmap, 0, 0, crop, rotatedbitmap.getHeight(), matrix, true);
        }
        return rotatedbitmap;
    }

    @Override
    public void onItemClick(ImageFilterInterface dataSource) {
        // A null selection leaves the current filter unchanged.
        if (dataSource != null) {
            getStateHandler().getSettingsModel(FilterSettings.class).setFilter(dataSource);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Raises the main thread to maximum priority while the camera screen is in the foreground.
        // onPause restores the value saved here.
        normalPriority = Thread.currentThread().getPriority();
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        // The state listener is attached only while resumed and removed in onPause, so flash and
        // HDR label updates stop while the screen is hidden.
        if (cameraView != null) {
            cameraView.setOnStateChangeListener(this);
            cameraView.onResume();
        }
        OrientationSensor.getInstance().start(getConfig().getCameraScreenRotationMode());
    }

    @Override
    protected void onPause() {
        if (cameraView != null) {
            cameraView.onPause();
            cameraView.setOnStateChangeListener(null);
        }
        OrientationSensor.getInstance().stop();
        Thread.currentThread().setPriority(normalPriority);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Goes full screen each time the window regains focus. The overlay is reapplied on every
        // focus change, after layout, so the measured preview size is available.
        if (hasFocus) {
            cameraView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        changeOverlayPreviewRatio(ratioPreview);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String permissions[],
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to PermissionRequest
        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery picks, editor results and any other request code are handled separately. Other
        // codes are ignored.
        if (requestCode == RESULT_LOAD_IMAGE) {
            // A successful result without data returns silently.
            if (resultCode == RESULT_OK && data == null) {
                return;
            }

            if (resultCode == RESULT_OK) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // The picked URI is resolved to a file path through the MediaStore DATA column. An
                // empty result or a missing column closes the cursor and returns without any user
                // feedback.
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor == null || cursor.getCount() < 1) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return;
                }
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (columnIndex < 0) {
                    cursor.close();
                    return;
                }
                String picturePath = cursor.getString(columnIndex);
                cursor.close();

                StateHandler stateHandler = getStateHandler();
                CameraSettings cameraSettings = stateHandler.getStateModel(CameraSettings.class);
                // When the editor should open, the filter is reset to the first configured entry
                // and the source path is written into the live state before the dump. This differs
                // from the capture path, which edits only the dump.
                if (cameraSettings.isOpenEditorAfterCapture()) {
                    FilterSettings filterSettingsModel = getStateHandler().getSettingsModel(FilterSettings.class);
                    filterSettingsModel.setFilter(getConfig().getFilterConfig().get(0));
                    EditorLoadSettings loadSettings = stateHandler.getStateModel(EditorLoadSettings.class);
                    loadSettings.setImageSourcePath(picturePath, true);
                    PhotoEditorBuilder builder = new PhotoEditorBuilder(this);
                    SettingsList settingsList = getStateHandler().createSettingsListDump();
                    builder.setSettingsList(settingsList);
                    builder.startActivityForResult(this, RESULT_EDITOR_DONE);
                } else {
                    EditorSaveSettings editorSettings = stateHandler.getStateModel(EditorSaveSettings.class);
                    // Otherwise the image is saved through EditorSaveSettings. The callback reads
                    // the source and output paths from the operator's state and passes them to
                    // onImageReady.
                    editorSettings.saveImage(new Operator.Callback() {

                        @Override
                        public void onOperatorResult(Operator operator, SourceRequestAnswerI sourceRequestAnswer) {
                            StateHandler stateHandler = operator.getStateHandler();
                            EditorLoadSettings loadSettings = stateHandler.getStateModel(EditorLoadSettings.class);
                            EditorSaveSettings saveSettings = stateHandler.getStateModel(EditorSaveSettings.class);
                            String source = loadSettings.getImageSourcePath();
                            String result = saveSettings.generateOutputFilePath();

                            CameraPreviewActivity.this.onImageReady(source, result, saveSettings.getSavePolicy());
                        }
                    });
                }

            } else {
                // A cancelled or failed pick is reported to CameraState as a cancelled photo roll.
                cameraState.notifyPhotoRollCanceled();
            }
        } else if (requestCode == RESULT_EDITOR_DONE) {
            // The editor's result code and data are forwarded to this activity's caller, and the
            // camera screen closes.
            setResult(resultCode, data);
            finish();
        }

    }

    /**
     * Generate output result and source image (if need) from operation data
     *
     * @param input    Input image path
     * @param output   Output image path
     * @param strategy Output policy
     */
    public void onImageReady(final String input,
                             final String output,
                             final EditorSaveSettings.SavePolicy strategy) {
        // Runs on the worker group so file work stays off the UI thread. The settings are dumped
        // again here, so they reflect the state when the task runs rather than when it was queued.
        ThreadUtils.getWorker().addTaskToGroup(resultSavingTaskID, new ThreadUtils.WorkerThreadRunnable() {

            @Override
            public void run() {
                final SettingsList settings = getStateHandler().createSettingsListDump();

                final Intent result = new Intent(CameraPreviewActivity.this, ImageSavedActivity.class);

                latestSourceImage.set(input);
                Log.d("TESTTEST", "input: " + input);

                PESDKFileWriter writer = new PESDKFileWriter(settings);
                // The settings are written as JSON to a fixed file in the external storage root,
                // replacing any earlier one. IOExceptions are swallowed, so a failed write does
                // not stop the result from being delivered.
                File file = new File(Environment.getExternalStorageDirectory(), "staveState.pesdk");

                try {
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    writer.writeJson(file);
                } catch (IOException e) {
                }


                // The return-only policies pass just the output path and delete the source file if
                // it exists. The keep policies pass both paths. Any other policy throws on the
                // worker thread and no screen is started.
                switch (strategy) {
                    case RETURN_ALWAYS_ONLY_OUTPUT:
                    case RETURN_SOURCE_OR_CREATE_OUTPUT_IF_NECESSARY:
                        result.putExtra("RESULT_IMAGE_PATH", output);
                        if (input != null) {
                            File sourceFile = new File(input);
                            if (sourceFile.exists()) {
                                sourceFile.delete();
                            }
                        }
                        break;
                    case KEEP_SOURCE_AND_CREATE_OUTPUT_IF_NECESSARY:
                    case KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT:
                        result.putExtra("SOURCE_IMAGE_PATH", input);
                        result.putExtra("RESULT_IMAGE_PATH", output);
                        break;
                    default:
                        throw new RuntimeException("Unsupported save policy");

                }

                // Back on the UI thread, the export is marked finished before ImageSavedActivity
                // starts.
                runOnUi(new ThreadUtils.MainThreadRunnable() {

                    public void run() {
                        getStateHandler().getStateModel(ProgressState.class).notifyExportFinish();
                        CameraPreviewActivity.this.startActivity(result);
                    }
                });
            }
        });
    }

    @Override
    public void onImageCaptureError(Exception e) {
    }

    @Override
    public void onCamViewStateChange(@NonNull final Camera.CameraState camState) {
        // Posted to the flash button's queue so the label and HDR toggle are updated on the UI
        // thread. The label shows the camera view's current flash mode, with any mode other than
        // AUTO or ON shown as off.
        flashButton.post(new Runnable() {
            @Override
            public void run() {
                FlashMode flashMode = cameraView.getFlashMode();
                Resources res = getResources();
                String flashString;
                switch (flashMode) {
                    case AUTO:
                        flashString = res.getString(R.string.imgly_camera_preview_flash_auto);
                        break;
                    case ON:
                        flashString = res.getString(R.string.imgly_camera_preview_flash_on);
                        break;
                    default:
                        flashString = res.getString(R.string.imgly_camera_preview_flash_off);
                }
                flashButtonLabel.setText(flashString);

                // The scene mode the camera reports becomes the stored HDR state. The toggle is
                // shown only on API 18 and above and when the camera lists an "hdr" scene mode,
                // and otherwise it is hidden but keeps its space.
                SceneMode sceneMode = camState.getSceneMode();
                boolean hdrOn = sceneMode == SceneMode.HDR;
                cameraState.setIsHDROn(hdrOn);
                hdrToggleButton.setChecked(hdrOn);
                boolean hasHDR = (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) && cameraView.hasSceneMode("hdr");
                hdrToggleButton.setVisibility(hasHDR ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }
}

/*
 * Robolectric tests of the camera screen. They start CameraPreviewActivity with a settings list,
 * press its controls by view id, and check labels, CameraState, FilterSettings and the intents it
 * starts. Captures go through the JpegCamera shadow; capture then waits for the editor intent and
 * the media-scan broadcast, and one test opens PhotoEditorActivity on the result and exports it.
 * Gallery serves a one-row media store for the pick flow. setUp resets the worker pool and the
 * camera list, and tearDown ends the last activity opened.
 */
package ht.com.aov_analog;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import ht.com.aov_analog.acs.constants.CameraFacing;
import ht.com.aov_analog.acs.constants.FlashMode;
import ht.com.aov_analog.main.Constant;
import ht.com.aov_analog.main.MainActivity;
import ht.com.aov_analog.sdk.models.config.interfaces.ImageFilterInterface;
import ht.com.aov_analog.sdk.models.state.CameraState;
import ht.com.aov_analog.sdk.models.state.EditorLoadSettings;
import ht.com.aov_analog.sdk.models.state.FilterSettings;
import ht.com.aov_analog.sdk.models.state.manager.SettingsList;
import ht.com.aov_analog.ui.activities.CameraPreviewActivity;
import ht.com.aov_analog.ui.activities.ImgLyActivity;
import ht.com.aov_analog.ui.activities.PhotoEditorActivity;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.widgets.SeekSlider;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera screen, behind the licence check. The device camera is Robolectric's, with
 * a back camera (id 0) and a front camera (id 1), both HDR capable; its pictures are plain JPEGs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPESDK.class, CameraPreviewTest.JpegCamera.class})
public class CameraPreviewTest {

    /** Colour of every picture the test camera takes. */
    private static final int PICTURE_COLOR = Color.rgb(200, 120, 40);

    /** A camera whose pictures are uniform JPEGs of the set picture size. */
    @Implements(android.hardware.Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Only the jpeg callback is called, with a null camera argument; shutter and raw are
         * ignored.
         */
        @Implementation
        protected void takePicture(android.hardware.Camera.ShutterCallback shutter,
                                   android.hardware.Camera.PictureCallback raw,
                                   android.hardware.Camera.PictureCallback jpeg) {
            android.hardware.Camera.Size size = getParameters().getPictureSize();
            Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            // A uniform colour makes the centre pixel of the saved file comparable with a filtered
            // 8×8 bitmap of the same colour.
            picture.eraseColor(PICTURE_COLOR);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality 100 keeps the compression error small against the 6-level tolerance used in
            // the pixel checks.
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /** The media store of a gallery holding one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered; every query returns one row with this
         * path in the DATA column.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ActivityController<CameraPreviewActivity> controller;
    private CameraPreviewActivity activity;
    /** The intent to the editor that the last capture started. */
    private Intent editorIntent;

    @Before
    public void setUp() {
        // Robolectric drops every looper's messages when a test ends, so a worker pool kept from
        // an earlier test may have lost workers: each test starts with its own.
        ThreadUtils.stop();
        // Drops camera infos from earlier tests, so ids 0 and 1 are the only cameras.
        ShadowCamera.clearCameraInfo();
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        // Listing hdr among the scene modes makes both cameras HDR capable, which the first test
        // checks through the visible HDR button.
        android.hardware.Camera.open(0).getParameters().set("scene-mode-values", "auto,hdr");
        android.hardware.Camera.open(1).getParameters().set("scene-mode-values", "auto,hdr");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the remaining lifecycle of the last activity opened by the test before the next
            // test starts.
            controller.pause().stop().destroy();
        }
    }

    private void idle() {
        // Runs the main-looper messages that are due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openCamera(Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible.
        controller = Robolectric.buildActivity(CameraPreviewActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    private Intent cameraIntent() {
        // Carries the app's settings list under SETTINGS_LIST, the extra the camera screen reads.
        return new Intent().putExtra(ImgLyActivity.SETTINGS_LIST, Constant.configSettingList(""));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        // performClick runs the click listener at once; idle then runs whatever the listener
        // posted to the main looper.
        view(id).performClick();
        idle();
    }

    private CameraState cameraState() {
        return activity.getStateHandler().getStateModel(CameraState.class);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The SettingsList an intent to the editor carries. */
    private static SettingsList editorSettings(Intent intent) {
        // Fails unless the intent targets PhotoEditorActivity, so callers use this as both a check
        // and a getter.
        assertEquals(PhotoEditorActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra(ImgLyActivity.SETTINGS_LIST);
    }

    @Test
    public void mainActivityOpensTheCameraScreen() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity must start the camera screen as part of its own setup.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraPreviewActivity.class.getName(), intent.getComponent().getClassName());

        openCamera(intent);
        // A fresh screen shows the FULL ratio, Auto flash, a visible HDR button and one list item
        // for each configured filter.
        assertEquals("FULL", text(R.id.ratioLabel));
        assertEquals("Auto", text(R.id.flashButtonLabel));
        assertEquals(View.VISIBLE, view(R.id.hdrButton).getVisibility());
        assertEquals(activity.getConfig().getFilterConfig().size(),
                ((RecyclerView) view(R.id.filterList)).getAdapter().getItemCount());
    }

    /** Flash, HDR, ratio and timer change the screen; flash, HDR and facing outlive the screen. */
    @Test
    public void controlsChangeTheScreenAndCameraStateKeepsThem() throws Exception {
        openCamera(cameraIntent());

        // Flash cycles Auto, Off, On, one step per click.
        click(R.id.flashButton);
        assertEquals("Off", text(R.id.flashButtonLabel));
        click(R.id.flashButton);
        assertEquals("On", text(R.id.flashButtonLabel));
        assertEquals(FlashMode.ON, cameraState().getFlashMode());

        click(R.id.hdrButton);
        assertTrue(((ToggleButton) view(R.id.hdrButton)).isChecked());
        assertTrue(cameraState().isHDROn());

        click(R.id.switchCameraButton);
        assertEquals(CameraFacing.FRONT, cameraState().getCameraFacing());

        // Ratio toggles between FULL and 1:1. In 1:1 it shows a 50 dp bar above the preview; FULL
        // sets that bar's height back to 0.
        click(R.id.ratioLabel);
        assertEquals("1:1", text(R.id.ratioLabel));
        assertEquals("1:1", text(R.id.tvDataNumber));
        int bar = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics());
        assertEquals(bar, view(R.id.overlayTop).getLayoutParams().height);
        click(R.id.ratioLabel);
        assertEquals(0, view(R.id.overlayTop).getLayoutParams().height);

        // Timer clicks step the countdown shown in tvDataNumber, first 3, then 5.
        click(R.id.timerButton);
        assertEquals("3", text(R.id.tvDataNumber));
        assertEquals(View.VISIBLE, view(R.id.tvDataNumber).getVisibility());
        click(R.id.timerButton);
        assertEquals("5", text(R.id.tvDataNumber));

        // A second shutter tap during the countdown starts it again: one picture, not two.
        click(R.id.shutterButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(R.id.shutterButton);
        // Six seconds of looper time cover the whole countdown started by the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        editorSettings(awaitStartedActivity());
        // No further screen was started, so the first countdown did not fire a second capture.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A new camera screen starts as the last one was left, with the front camera.
        controller.pause().stop().destroy();
        openCamera(cameraIntent());
        // Flash and HDR come back from CameraState, which outlived the destroyed screen.
        assertEquals("On", text(R.id.flashButtonLabel));
        assertTrue(((ToggleButton) view(R.id.hdrButton)).isChecked());
        click(R.id.flashButton);
        // The last camera opened is id 1, the front camera kept from the earlier screen.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    /**
     * A capture is written with the chosen filter at the chosen intensity, under DCIM/Analog with
     * the camera_ prefix and EXIF, and the editor opens on it. So is a second one.
     */
    @Test
    public void captureWritesTheFilteredJpegAndOpensTheEditor() throws Exception {
        openCamera(cameraIntent());
        // Index 14 of the configured filters, so the config must hold at least 15; the check on
        // the expected colour below requires this filter to change PICTURE_COLOR.
        ImageFilterInterface filter = activity.getConfig().getFilterConfig().get(14);
        RecyclerView list = view(R.id.filterList);
        ((DataSourceListAdapter) list.getAdapter()).dispatchOnItemClick(14);
        ((SeekSlider) view(R.id.seekBar)).setValue(50);
        // Setting the slider to 50 must leave the chosen filter at intensity 0.5.
        FilterSettings filterSettings = activity.getStateHandler().getSettingsModel(FilterSettings.class);
        assertEquals(filter, filterSettings.getFilter());
        assertEquals(0.5f, filterSettings.getIntensity(), 0.001f);

        File first = capture();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Analog");
        assertEquals(folder, first.getParentFile());
        assertTrue(first.getName().startsWith("camera_"));
        ExifInterface exif = new ExifInterface(first.getAbsolutePath());
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1));
        assertNotNull(exif.getAttribute(ExifInterface.TAG_DATETIME));

        // The expected pixel is this filter at 0.5 applied to a small bitmap of the picture
        // colour; the picture is uniform, so the size does not matter.
        Bitmap plain = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        plain.eraseColor(PICTURE_COLOR);
        filter.preloadLut();
        int expected = filter.renderImage(plain, 0.5f, false).getPixel(4, 4);
        byte[] jpeg = Files.readAllBytes(first.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Centre pixels are compared with a tolerance of 6 levels per channel, to allow for JPEG
        // compression.
        int actual = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // Rules out a filter that keeps the colour as it is, which would let the comparison pass
        // without the filter being applied.
        assertNotEquals(PICTURE_COLOR, expected);
        assertEquals(Color.red(expected), Color.red(actual), 6);
        assertEquals(Color.green(expected), Color.green(actual), 6);
        assertEquals(Color.blue(expected), Color.blue(actual), 6);

        // Opened in the editor and saved with no edits, the capture keeps its pixels: the editor
        // does not apply the camera's filter a second time.
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, editorIntent).setup().get();
        // Gives the editor looper time to load the image before accept is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        editor.findViewById(R.id.acceptButton).performClick();
        // Polls up to 600 times until the editor finishes; each real 50 ms sleep lets worker
        // threads progress, and idleFor delivers what they post back.
        for (int i = 0; i < 600 && !editor.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // The editor reports the exported file's path in its result intent under
        // RESULT_IMAGE_PATH.
        jpeg = Files.readAllBytes(new File(shadowOf(editor).getResultIntent().getStringExtra("RESULT_IMAGE_PATH")).toPath());
        Bitmap exported = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int kept = exported.getPixel(exported.getWidth() / 2, exported.getHeight() / 2);
        System.out.println("PIX " + Integer.toHexString(actual) + " " + Integer.toHexString(kept) + " " + Integer.toHexString(expected)+" "+exported.getWidth());
        assertEquals(Color.red(actual), Color.red(kept), 6);
        assertEquals(Color.green(actual), Color.green(kept), 6);
        assertEquals(Color.blue(actual), Color.blue(kept), 6);

        File second = capture();
        // A second capture from the same screen must get a file of its own, not overwrite the
        // first.
        assertNotEquals(first, second);
        assertEquals(folder, second.getParentFile());
        assertTrue(second.getName().startsWith("camera_"));
    }

    /**
     * Takes a picture; returns the file the editor is opened on. The editor must open only once
     * the file is written with EXIF and its content URI is handed to the media scan.
     */
    private File capture() throws Exception {
        // Counts scan broadcasts before the shutter, so the first new one can be found by index.
        int scans = scans().size();
        // Screens started before this capture are not the editor it opens.
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        click(R.id.shutterButton);
        // Lets the work posted by the shutter click run before the polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        editorIntent = awaitStartedActivity();
        File file = new File(editorSettings(editorIntent).getSettingsModel(EditorLoadSettings.class).getImageSourcePath());
        // At least one new scan was sent, and the first new one must carry a content URI whose
        // last segment is the file name.
        assertTrue(scans().size() > scans);
        Uri scanned = scans().get(scans).getData();
        assertEquals("content", scanned.getScheme());
        assertEquals(file.getName(), scanned.getLastPathSegment());
        return file;
    }

    /** The next screen started, once the capture worker has let the camera start one. */
    private Intent awaitStartedActivity() throws InterruptedException {
        Intent started = null;
        // Up to 600 rounds of a 50 ms sleep and 250 ms of looper time; returns null if nothing
        // started, and editorSettings then throws on it.
        for (int i = 0; i < 600 && (started = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        return started;
    }

    private static java.util.List<Intent> scans() {
        java.util.List<Intent> scans = new java.util.ArrayList<>();
        // Robolectric records every broadcast sent on the application's shadow; only media-scanner
        // scan requests are kept, in the order they were sent.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                scans.add(intent);
            }
        }
        return scans;
    }

    @Test
    public void galleryPickOpensTheEditorOnThePickedFile() throws Exception {
        // A real 16×16 JPEG in DCIM, which Gallery will report as the picked item.
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "picked.jpg");
        picked.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = picked.getAbsolutePath();
        // Registers Gallery under the media store authority, so queries for the returned content
        // URI reach it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Gives the package manager an activity that handles the ACTION_PICK intent.
        ResolveInfo galleryApp = new ResolveInfo();
        galleryApp.activityInfo = new ActivityInfo();
        galleryApp.activityInfo.packageName = "gallery";
        galleryApp.activityInfo.name = "gallery.Pick";
        openCamera(cameraIntent());
        // Registered after openCamera, because it needs the activity's package manager.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(pick, galleryApp);

        click(R.id.galleryButton);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        // Answers the pick with item 1 of the external images; the screen resolves it through
        // Gallery to the path of the picked file.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        idle();

        SettingsList settings = editorSettings(shadowOf(activity).getNextStartedActivity());
        assertEquals(picked.getAbsolutePath(), settings.getSettingsModel(EditorLoadSettings.class).getImageSourcePath());
    }
}

package ht.com.aov_analog.sdk.operator.export;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.media.ExifInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ht.com.aov_analog.R;
import ht.com.aov_analog.ShadowPESDK;
import ht.com.aov_analog.main.Constant;
import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.filter.LutColorFilter;
import ht.com.aov_analog.sdk.layer.base.GlLayer;
import ht.com.aov_analog.sdk.models.chunk.RelativeRectFast;
import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.config.ImageStickerConfig;
import ht.com.aov_analog.sdk.models.frame.CustomPatchFrameConfig;
import ht.com.aov_analog.sdk.models.frame.CustomPatchFrameDrawer;
import ht.com.aov_analog.sdk.models.frame.FrameImageGroup;
import ht.com.aov_analog.sdk.models.frame.FrameLayoutMode;
import ht.com.aov_analog.sdk.models.frame.FrameTileMode;
import ht.com.aov_analog.sdk.models.state.OverlaySettings;
import ht.com.aov_analog.sdk.models.state.FrameSettings;
import ht.com.aov_analog.sdk.models.state.PESDKConfig;
import ht.com.aov_analog.sdk.models.constant.BlendMode;
import ht.com.aov_analog.sdk.models.state.ColorAdjustmentSettings;
import ht.com.aov_analog.sdk.models.state.EditorSaveSettings;
import ht.com.aov_analog.sdk.models.state.FilterSettings;
import ht.com.aov_analog.sdk.models.state.FocusSettings;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.models.state.ProgressState;
import ht.com.aov_analog.sdk.models.state.TransformSettings;
import ht.com.aov_analog.sdk.models.state.layer.ImageStickerLayerSettings;
import ht.com.aov_analog.sdk.models.state.manager.EventListenerInterface;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.tools.FocusEditorTool;
import ht.com.aov_analog.sdk.utils.ExifUtils;
import ht.com.aov_analog.ui.activities.PhotoEditorActivity;
import ht.com.aov_analog.ui.activities.PhotoEditorBuilder;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * EditorSaveSettings.saveImage exports every edit into the JPEG at the export path.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    /** The two colours of the source's 4 px checkerboard. */
    private static final int A = Color.rgb(40, 120, 200), B = Color.rgb(200, 120, 40);

    @Before
    public void freshWorkers() {
        // Robolectric drops every looper's messages when a test ends, so a worker pool kept from
        // an earlier test may have lost workers: each test starts with its own.
        ThreadUtils.stop();
    }

    /** What the inverting LUT and then gamma 2 make of a colour. */
    private static int edited(int color) {
        int r = (int) Math.round(255 * Math.sqrt((255 - Color.red(color)) / 255.0));
        int g = (int) Math.round(255 * Math.sqrt((255 - Color.green(color)) / 255.0));
        int b = (int) Math.round(255 * Math.sqrt((255 - Color.blue(color)) / 255.0));
        return Color.rgb(r, g, b);
    }

    private static void assertColor(int expected, int actual, int tolerance) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertEquals(message, Color.red(expected), Color.red(actual), tolerance);
        assertEquals(message, Color.green(expected), Color.green(actual), tolerance);
        assertEquals(message, Color.blue(expected), Color.blue(actual), tolerance);
    }

    private static File writeJpeg(Bitmap bitmap, File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs saveImage and returns the path the callback reports, with the progress events seen. */
    private static String export(StateHandler stateHandler, final List<ProgressState.Event> events) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final String[] path = new String[1];
        stateHandler.getStateModel(ProgressState.class).addCallback(new EventListenerInterface<ProgressState.Event>() {
            @Override
            public void onStateChangeEvent(ProgressState.Event event) {
                events.add(event);
                if (event == ProgressState.Event.EXPORT_FINISH) {
                    done.countDown();
                }
            }
        });
        stateHandler.getStateModel(EditorSaveSettings.class).saveImage(new Operator.Callback() {
            @Override
            public void onOperatorResult(Operator operator, SourceRequestAnswerI answer) {
                path[0] = operator.getStateHandler().getStateModel(EditorSaveSettings.class).generateOutputFilePath();
            }
        });
        assertTrue("export finished", done.await(60, TimeUnit.SECONDS));
        return path[0];
    }

    @Test
    @Config(shadows = ShadowPESDK.class)
    public void exportShowsFilterAdjustmentFocusStickerAndCropWithTheSourceExif() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = caller.getFilesDir();
        Bitmap checker = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                checker.setPixel(x, y, (x / 4 + y / 4) % 2 == 0 ? A : B);
            }
        }
        File source = writeJpeg(checker, new File(dir, "source.jpg"));
        Location location = new Location("gps");
        location.setLatitude(48.25);
        location.setLongitude(16.5);
        ExifUtils.save(source.getAbsolutePath(), new Date(1500000000000L), ExifInterface.ORIENTATION_NORMAL, false, location);
        // an inverting LUT: 8 x 8 tiles of 64 x 64, blue selects the tile
        Bitmap lut = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        for (int tile = 0; tile < 64; tile++) {
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    lut.setPixel(tile % 8 * 64 + x, tile / 8 * 64 + y,
                            Color.rgb(255 - x * 255 / 63, 255 - y * 255 / 63, 255 - tile * 255 / 63));
                }
            }
        }
        File lutFile = new File(dir, "lut.png");
        FileOutputStream out = new FileOutputStream(lutFile);
        lut.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        new PhotoEditorBuilder(caller)
                .setSettingsList(Constant.configSettingList(source.getAbsolutePath()))
                .startActivityForResult(caller, 2);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        idle();
        StateHandler stateHandler = editor.getStateHandler();

        stateHandler.getSettingsModel(FilterSettings.class)
                .setFilter(new LutColorFilter("invert", 0, 0, ImageSource.create(lutFile), 8, 8, 512))
                .setIntensity(1f);
        stateHandler.getSettingsModel(ColorAdjustmentSettings.class).setGamma(2f);
        // sharp inside 24 px around the centre, fully blurred from 48 px on
        stateHandler.getSettingsModel(FocusSettings.class).setFocusMode(FocusEditorTool.MODE.RADIAL)
                .setIntensity(1f).setFocusPosition(0.5, 0.5, 0, 0.1, 0.2);
        stateHandler.getSettingsModel(TransformSettings.class)
                .setRelativeCropRect(new RelativeRectFast(0.25, 0.25, 0.75, 0.75, 320 / 240.0));
        // a 36 px sticker centred at (112, 156) of the source, (32, 96) of the crop
        ImageStickerLayerSettings sticker = new ImageStickerLayerSettings(new ImageStickerConfig("sticker",
                R.drawable.imgly_sticker_drink00000, ImageStickerConfig.OPTION_MODE.NO_OPTIONS, false));
        sticker.setPosition(0.35, 0.65, 0, 0.15);
        stateHandler.getSettingsModel(LayerListSettings.class).addLayer(sticker);
        idle();
        // The host shows no GL preview, so the test gives the sticker layer the one frame the
        // preview would: it loads the sticker art then.
        ((GlLayer) sticker.getLayer()).glDrawLayer(null, 320, 240);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }

        List<ProgressState.Event> events = new CopyOnWriteArrayList<>();
        String path = export(stateHandler, events);

        assertEquals(ProgressState.Event.EXPORT_START, events.get(0));
        assertTrue(events.contains(ProgressState.Event.EXPORT_PROGRESS));
        assertEquals(ProgressState.Event.EXPORT_FINISH, events.get(events.size() - 1));

        Bitmap result = decode(path);
        // crop: the middle half of 320 x 240
        assertEquals(160, result.getWidth());
        assertEquals(120, result.getHeight());
        // filter and adjustment at the sharp centre: output (x, y) is source (x + 80, y + 60)
        assertColor(edited(A), result.getPixel(81, 61), 12);
        assertColor(edited(B), result.getPixel(85, 61), 12);
        // focus: the checkerboard keeps its contrast at the centre, a corner is blurred flat
        assertTrue(redRange(result, 74, 54) > 80);
        assertTrue(redRange(result, 4, 4) < 30);
        // sticker, drawn over the blur: its left part (a quarter of its size from the centre)
        Bitmap art = BitmapFactory.decodeResource(editor.getResources(), R.drawable.imgly_sticker_drink00000);
        assertColor(art.getPixel(art.getWidth() / 4, art.getHeight() / 2), result.getPixel(32 - 9, 96), 30);

        ExifInterface exif = new ExifInterface(path);
        assertEquals("1", exif.getAttribute(ExifInterface.TAG_ORIENTATION));
        assertEquals(new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date(1500000000000L)),
                exif.getAttribute(ExifInterface.TAG_DATETIME));
        float[] latLong = new float[2];
        assertTrue(exif.getLatLong(latLong));
        assertEquals(48.25, latLong[0], 1e-4);
        assertEquals(16.5, latLong[1], 1e-4);
    }

    /** A source stored turned (EXIF: rotate 90) is exported upright, with orientation 1. */
    @Test
    @Config(shadows = ShadowPESDK.class)
    public void turnedSourceIsExportedUpright() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // stored 60 x 48, left half red: upright it is 48 x 60, red on top
        Bitmap stored = Bitmap.createBitmap(60, 48, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 60; x++) {
                stored.setPixel(x, y, x < 30 ? Color.RED : Color.BLUE);
            }
        }
        File source = writeJpeg(stored, new File(dir, "turned.jpg"));
        ExifUtils.save(source.getAbsolutePath(), new Date(), ExifInterface.ORIENTATION_ROTATE_90, false, null);
        StateHandler stateHandler = new StateHandler(RuntimeEnvironment.getApplication(),
                Constant.configSettingList(source.getAbsolutePath()));

        String path = export(stateHandler, new CopyOnWriteArrayList<ProgressState.Event>());

        Bitmap result = decode(path);
        assertEquals(48, result.getWidth());
        assertEquals(60, result.getHeight());
        assertColor(Color.RED, result.getPixel(24, 10), 20);
        assertColor(Color.BLUE, result.getPixel(24, 50), 20);
        assertEquals("1", new ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION));
    }

    /** A turn and a flip chosen in the editor turn and flip the exported pixels. */
    @Test
    @Config(shadows = ShadowPESDK.class)
    public void turnAndFlipAreExported() throws Exception {
        // 60 x 48, a red band on the left, blue elsewhere
        Bitmap image = Bitmap.createBitmap(60, 48, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 60; x++) {
                image.setPixel(x, y, x < 15 ? Color.RED : Color.BLUE);
            }
        }
        PhotoEditorActivity editor = openEditor(writeJpeg(image,
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "band.jpg")));
        TransformSettings transform = editor.getStateHandler().getSettingsModel(TransformSettings.class);
        transform.setOrientationRotation(90);
        transform.setHorizontalFlipped(true);
        idle();

        Bitmap result = decode(export(editor.getStateHandler(), new CopyOnWriteArrayList<ProgressState.Event>()));

        // turned clockwise and flipped the red band runs along the top
        assertEquals(48, result.getWidth());
        assertEquals(60, result.getHeight());
        assertColor(Color.RED, result.getPixel(24, 5), 20);
        assertColor(Color.BLUE, result.getPixel(5, 40), 20);
    }

    /** A frame and an overlay chosen in the editor are in the export: the frame over the edge. */
    @Test
    @Config(shadows = ShadowPESDK.class)
    public void frameAndOverlayAreExported() throws Exception {
        Bitmap grey = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        File source = writeJpeg(grey, new File(RuntimeEnvironment.getApplication().getFilesDir(), "grey.jpg"));
        StateHandler stateHandler = openEditor(source).getStateHandler();
        PESDKConfig config = stateHandler.getStateModel(PESDKConfig.class);
        OverlaySettings overlay = stateHandler.getSettingsModel(OverlaySettings.class);
        overlay.setOverlayConfig(config.getOverlays().get(1));
        overlay.setBlendMode(BlendMode.NORMAL);
        overlay.setIntensity(1f);
        stateHandler.getSettingsModel(FrameSettings.class).setFrameConfig(config.getFrameConfig().get(1));
        idle();
        // the frame layer takes up the chosen frame on a worker thread
        Thread.sleep(1000);

        Bitmap result = decode(export(stateHandler, new CopyOnWriteArrayList<ProgressState.Event>()));

        // the overlay art (a coloured disc on black) covers the image from its top-left corner, as
        // the preview draws it: the 128 px square art is 200 px wide, its centre at (100, 100)
        Bitmap art = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                R.drawable.imgly_overlay00000);
        assertColor(art.getPixel(art.getWidth() / 2, art.getHeight() / 2), result.getPixel(100, 100), 20);
        assertTrue(Color.red(result.getPixel(1, 80)) + Color.green(result.getPixel(1, 80))
                + Color.blue(result.getPixel(1, 80)) > 60);

        // another overlay, chosen after the first, is the one exported
        overlay.setOverlayConfig(config.getOverlays().get(4));
        idle();
        result = decode(export(stateHandler, new CopyOnWriteArrayList<ProgressState.Event>()));
        art = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                R.drawable.imgly_overlay00003);
        assertColor(art.getPixel(art.getWidth() / 2, art.getHeight() / 2), result.getPixel(100, 100), 20);
    }

    /**
     * Frame caps keep their own sizes and places: on the sides a 20x40 red start cap and a 20x20
     * blue end cap around a green middle, on top 10x20 yellow caps around a magenta middle.
     */
    @Test
    public void frameCapsKeepTheirOwnSizeAndPlace() throws Exception {
        ImageSource red = tile(20, 40, Color.RED), blue = tile(20, 20, Color.BLUE), green = tile(20, 20, Color.GREEN);
        ImageSource yellow = tile(10, 20, Color.YELLOW), magenta = tile(10, 20, Color.MAGENTA);
        FrameImageGroup side = new FrameImageGroup(red, green, FrameTileMode.Stretch, blue);
        FrameImageGroup top = new FrameImageGroup(yellow, magenta, FrameTileMode.Stretch, yellow);
        Bitmap frame = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);

        // 0.1 of 300 px gives 30 px strips: the side caps are 60 and 30 px high
        new CustomPatchFrameDrawer(new CustomPatchFrameConfig(FrameLayoutMode.VerticalInside, top, side, side, top))
                .draw(new Canvas(frame), new Rect(0, 0, 400, 300), 0.1f);
        assertEquals(Color.RED, frame.getPixel(15, 45));
        assertEquals(Color.GREEN, frame.getPixel(15, 255));
        // the top caps, 15 px wide, start right after the left strip
        assertEquals(Color.YELLOW, frame.getPixel(40, 15));
        assertEquals(Color.MAGENTA, frame.getPixel(50, 15));

        frame.eraseColor(Color.TRANSPARENT);
        new CustomPatchFrameDrawer(new CustomPatchFrameConfig(FrameLayoutMode.HorizontalInside, top, side, side, top))
                .draw(new Canvas(frame), new Rect(0, 0, 400, 300), 0.1f);
        assertEquals(Color.RED, frame.getPixel(15, 75));
        assertEquals(Color.GREEN, frame.getPixel(15, 225));
    }

    /** A PNG source is exported as PNG (a .png file), keeping its transparency. */
    @Test
    @Config(shadows = ShadowPESDK.class)
    public void pngSourceIsExportedAsPngWithItsTransparency() throws Exception {
        Bitmap image = Bitmap.createBitmap(40, 32, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.argb(0x80, 255, 0, 0));
        File source = new File(RuntimeEnvironment.getApplication().getFilesDir(), "source.png");
        FileOutputStream out = new FileOutputStream(source);
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        StateHandler stateHandler = new StateHandler(RuntimeEnvironment.getApplication(),
                Constant.configSettingList(source.getAbsolutePath()));

        String path = export(stateHandler, new CopyOnWriteArrayList<ProgressState.Event>());

        assertTrue(path.endsWith(".png"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        byte[] png = Files.readAllBytes(new File(path).toPath());
        Bitmap result = BitmapFactory.decodeByteArray(png, 0, png.length, options);
        assertEquals("image/png", options.outMimeType);
        assertEquals(40, result.getWidth());
        assertEquals(0x80, Color.alpha(result.getPixel(20, 16)), 2);
    }

    /** A frame tile: a PNG file of one colour. */
    private static ImageSource tile(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), Integer.toHexString(color) + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return ImageSource.create(file);
    }

    /** Opens the editor on the source as the app does, laid out. */
    private static PhotoEditorActivity openEditor(File source) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new PhotoEditorBuilder(caller)
                .setSettingsList(Constant.configSettingList(source.getAbsolutePath()))
                .startActivityForResult(caller, 2);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().visible().get();
        idle();
        return editor;
    }

    private static Bitmap decode(String path) throws Exception {
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** Difference of the largest and smallest red in the 8 x 8 patch at (x, y). */
    private static int redRange(Bitmap bitmap, int x, int y) {
        int min = 255, max = 0;
        for (int dy = 0; dy < 8; dy++) {
            for (int dx = 0; dx < 8; dx++) {
                int red = Color.red(bitmap.getPixel(x + dx, y + dy));
                min = Math.min(min, red);
                max = Math.max(max, red);
            }
        }
        return max - min;
    }
}

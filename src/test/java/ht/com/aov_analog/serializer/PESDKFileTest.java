/*
 * Round-trips a full set of edits through JSON. A 400x300 JPEG is written to the cache, and a
 * SettingsList for it is built from Constant. The test then sets the crop, filter, colour
 * adjustments, focus, stickers, text, frame, overlay and a brush stroke, and writes everything
 * with PESDKFileWriter. A second SettingsList for the same source reads the JSON back through
 * PESDKFileReader, and each value is compared with what was set or, for the crop, with what the
 * write left.
 */
package ht.com.aov_analog.serializer;

import android.graphics.Bitmap;
import android.graphics.Paint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.R;
import ht.com.aov_analog.ShadowPESDK;
import ht.com.aov_analog.main.Constant;
import ht.com.aov_analog.sdk.brush.models.Brush;
import ht.com.aov_analog.sdk.brush.models.PaintChunk;
import ht.com.aov_analog.sdk.brush.models.Painting;
import ht.com.aov_analog.sdk.models.chunk.RelativeRectFast;
import ht.com.aov_analog.sdk.models.config.ImageStickerConfig;
import ht.com.aov_analog.sdk.models.config.TextStickerConfig;
import ht.com.aov_analog.sdk.models.constant.BlendMode;
import ht.com.aov_analog.sdk.models.state.ColorAdjustmentSettings;
import ht.com.aov_analog.sdk.models.state.FilterSettings;
import ht.com.aov_analog.sdk.models.state.FocusSettings;
import ht.com.aov_analog.sdk.models.state.FrameSettings;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.models.state.OverlaySettings;
import ht.com.aov_analog.sdk.models.state.PESDKConfig;
import ht.com.aov_analog.sdk.models.state.TransformSettings;
import ht.com.aov_analog.sdk.models.state.layer.BrushLayerSettings;
import ht.com.aov_analog.sdk.models.state.layer.ImageStickerLayerSettings;
import ht.com.aov_analog.sdk.models.state.layer.TextLayerSettings;
import ht.com.aov_analog.sdk.models.state.manager.SettingsList;
import ht.com.aov_analog.sdk.tools.FocusEditorTool;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The edit state written as JSON by PESDKFileWriter is read back by PESDKFileReader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPESDK.class)
public class PESDKFileTest {

    /**
     * Tolerance for float and double comparisons of values that pass through JSON.
     */
    private static final double EPS = 1e-3;
    private String source;

    @Before
    public void setUp() throws Exception {
        // PESDK is set up before any settings list is built; the class runs with ShadowPESDK in
        // place of parts of it.
        PESDK.init(RuntimeEnvironment.getApplication());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.jpg");
        // The bitmap is 400x300, which is the 400/300 ratio passed with the crop below.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        source = file.getAbsolutePath();
    }

    @Test
    public void everyEditSurvivesAWriteAndARead() throws Exception {
        SettingsList written = Constant.configSettingList(source);
        PESDKConfig config = written.getConfig();

        TransformSettings transform = written.getSettingsModel(TransformSettings.class);
        transform.setOrientationRotation(90);
        // The last argument is the 4:3 width-to-height ratio of the source image.
        transform.setRelativeCropRect(new RelativeRectFast(0.1, 0.2, 0.9, 0.8, 400 / 300d));
        transform.setHorizontalFlipped(true);
        // The filter, and later the frame and overlay, are chosen by index from the config and
        // compared back by id.
        written.getSettingsModel(FilterSettings.class).setFilter(config.getFilterConfig().get(3));
        written.getSettingsModel(FilterSettings.class).setIntensity(0.6f);
        ColorAdjustmentSettings adjust = written.getSettingsModel(ColorAdjustmentSettings.class);
        adjust.setGamma(1.5f);
        adjust.setContrast(0.4f);
        adjust.setShadow(-0.2f);
        adjust.setSaturation(0.3f);
        // The read-back checks the first value (x), the fourth value (inner radius) and the fifth
        // value (outer radius).
        written.getSettingsModel(FocusSettings.class).setFocusMode(FocusEditorTool.MODE.RADIAL)
                .setIntensity(0.5f).setFocusPosition(0.5, 0.5, 0, 0.1, 0.25);
        LayerListSettings layers = written.getSettingsModel(LayerListSettings.class);
        // The first sticker of the first category is placed with x 0.4 and rotation 30, then
        // mirrored horizontally.
        layers.addLayer(new ImageStickerLayerSettings(config.getStickerConfig().get(0).getStickerList().get(0))
                .setPosition(0.4, 0.5, 30, 0.2).flipHorizontal());
        // A sticker made in the test is added to the config's first category, which makes it
        // available in the writing list's config.
        ImageStickerConfig tintable = new ImageStickerConfig("tintable", R.drawable.imgly_sticker_drink00000,
                ImageStickerConfig.OPTION_MODE.TINT_STICKER, false);
        config.getStickerConfig().get(0).getStickerList().add(tintable);
        ImageStickerLayerSettings tinted = new ImageStickerLayerSettings(tintable);
        // Opaque blue is stored as the sticker's tint; the read-back expects that tint and an ink
        // colour of 0.
        tinted.setStickerTint(0xFF0000FF);
        layers.addLayer(tinted);
        // The text is red on a fully transparent background; of the position values, the size of
        // 0.05 is checked after reading.
        layers.addLayer(new TextLayerSettings(new TextStickerConfig("Hello", Paint.Align.CENTER,
                config.getFontConfig().get(2), 0xFFFF0000, 0x00000000)).setPosition(0.5, 0.6, 0, 0.05, 0.4));
        FrameSettings frame = written.getSettingsModel(FrameSettings.class);
        frame.setFrameConfig(config.getFrameConfig().get(1));
        // The frame and overlay settings are also put in the layer list, alongside the stickers
        // and text.
        layers.addLayer(frame);
        OverlaySettings overlay = written.getSettingsModel(OverlaySettings.class);
        overlay.setOverlayConfig(config.getOverlays().get(2));
        overlay.setBlendMode(BlendMode.MULTIPLY);
        overlay.setIntensity(0.7f);
        layers.addLayer(overlay);
        BrushLayerSettings brush = written.getSettingsModel(BrushLayerSettings.class);
        // The points array holds two points, (0.3,0.3) and (0.6,0.4), and the brush has radius
        // 0.02 and an opaque green colour.
        brush.getPainting().getPaintChunks().add(
                new PaintChunk(new Brush(0.02, 0.5f, 0xFF00FF00), new float[]{0.3f, 0.3f, 0.6f, 0.4f}));
        layers.addLayer(brush);

        String json = new PESDKFileWriter(written).writeJsonAsString();
        // Writing fits the crop into the turned image and keeps that crop.
        RelativeRectFast writtenCrop = transform.getRelativeCropRect();
        // The list is built fresh from the same source, so every value checked below comes only
        // from the JSON.
        SettingsList read = Constant.configSettingList(source);
        // The read list gets the same test-made sticker in its config as well, because the fresh
        // config from Constant does not hold it.
        read.getConfig().getStickerConfig().get(0).getStickerList().add(tintable);
        new PESDKFileReader(read).readJson(json);

        TransformSettings readTransform = read.getSettingsModel(TransformSettings.class);
        RelativeRectFast crop = readTransform.getRelativeCropRect();
        // The crop is compared with the one captured after writing, not with the values set at the
        // start, because the write changes it.
        assertEquals(writtenCrop.left(), crop.left(), EPS);
        assertEquals(writtenCrop.bottom(), crop.bottom(), EPS);
        assertEquals(90, readTransform.getOrientationRotation());
        assertTrue(readTransform.isHorizontalFlipped());
        assertEquals(config.getFilterConfig().get(3).getId(),
                read.getSettingsModel(FilterSettings.class).getFilter().getId());
        assertEquals(0.6f, read.getSettingsModel(FilterSettings.class).getIntensity(), EPS);
        ColorAdjustmentSettings readAdjust = read.getSettingsModel(ColorAdjustmentSettings.class);
        assertEquals(1.5f, readAdjust.getGamma(), EPS);
        assertEquals(0.4f, readAdjust.getContrast(), EPS);
        assertEquals(-0.2f, readAdjust.getShadow(), EPS);
        assertEquals(0.3f, readAdjust.getSaturation(), EPS);
        FocusSettings focus = read.getSettingsModel(FocusSettings.class);
        assertEquals(FocusEditorTool.MODE.RADIAL, focus.getFocusMode());
        assertEquals(0.5f, focus.getFocusIntensity(), EPS);
        assertEquals(0.5, focus.getFocusX(), EPS);
        assertEquals(0.1, focus.getFocusInnerRadius(), EPS);
        assertEquals(0.25, focus.getFocusOuterRadius(), EPS);

        List<LayerListSettings.LayerSettings> readLayers =
                read.getSettingsModel(LayerListSettings.class).getLayerSettingsList();
        ImageStickerLayerSettings sticker = find(readLayers, ImageStickerLayerSettings.class);
        assertEquals(0.4, sticker.getStickerX(), EPS);
        assertEquals(30, sticker.getStickerRotation(), EPS);
        assertTrue(sticker.isHorizontalMirrored());
        // The tinted sticker was added right after the first sticker, so this relies on the read
        // preserving layer order.
        ImageStickerLayerSettings readTinted = (ImageStickerLayerSettings) readLayers.get(readLayers.indexOf(sticker) + 1);
        assertEquals(0xFF0000FF, readTinted.getTintColor());
        assertEquals(0, readTinted.getInkColor());
        TextLayerSettings text = find(readLayers, TextLayerSettings.class);
        assertEquals("Hello", ((TextStickerConfig) text.getStickerConfig()).getText());
        assertEquals(0.05, text.getStickerTextSize(), EPS);
        assertFalse(text.isHorizontalMirrored());
        assertEquals(config.getFrameConfig().get(1).getId(),
                read.getSettingsModel(FrameSettings.class).getFrameConfig().getId());
        OverlaySettings readOverlay = read.getSettingsModel(OverlaySettings.class);
        assertEquals(config.getOverlays().get(2).getId(), readOverlay.getOverlayConfig().getId());
        assertEquals(BlendMode.MULTIPLY, readOverlay.getBlendMode());
        assertEquals(0.7f, readOverlay.getIntensity(), EPS);
        Painting.PaintingChunkList chunks = read.getSettingsModel(BrushLayerSettings.class).getPainting().getPaintChunks();
        // Exactly one chunk must come back, so the read neither drops the stroke nor adds a copy
        // of it.
        assertEquals(1, chunks.size());
        assertEquals(0.02, chunks.get(0).brush.radius, EPS);
        // Index 2 of the flat array is the x of the second point, 0.6.
        assertEquals(0.6f, chunks.get(0).points.createArray()[2], EPS);
    }

    /**
     * Returns the first layer of the given type in list order; with no match it throws an
     * AssertionError naming the type, which fails the test.
     */
    private static <T> T find(List<LayerListSettings.LayerSettings> layers, Class<T> type) {
        for (LayerListSettings.LayerSettings layer : layers) {
            if (type.isInstance(layer)) {
                return type.cast(layer);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}

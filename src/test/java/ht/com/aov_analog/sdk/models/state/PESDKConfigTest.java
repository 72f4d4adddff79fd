/*
 * Tests the PESDKConfig the editor is built from, the SettingsList that Constant.configSettingList
 * builds from a source path and stored preferences, the parcelling of an ImageSource with one
 * image per state, and the handling of a source that is not an image. writeJpeg is shared with
 * EditorStateModelsTest to make sources of a given size and EXIF orientation. Only the config test
 * runs with the ShadowPESDK shadow; every test first initialises PESDK with the application.
 */
package ht.com.aov_analog.sdk.models.state;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.ShadowPESDK;
import ht.com.aov_analog.main.Constant;
import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.decoder.StateSource;
import ht.com.aov_analog.sdk.filter.NoneImageFilter;
import ht.com.aov_analog.sdk.models.constant.DrawableState;
import ht.com.aov_analog.sdk.models.config.interfaces.StickerListConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.ToolConfigInterface;
import ht.com.aov_analog.sdk.models.state.manager.SettingsList;
import ht.com.aov_analog.sdk.tools.BrushEditorTool;
import ht.com.aov_analog.sdk.tools.ColorAdjustmentTool;
import ht.com.aov_analog.sdk.tools.FilterEditorTool;
import ht.com.aov_analog.sdk.tools.FocusEditorTool;
import ht.com.aov_analog.sdk.tools.FrameEditorTool;
import ht.com.aov_analog.sdk.tools.OverlayEditorTool;
import ht.com.aov_analog.sdk.tools.StickerEditorTool;
import ht.com.aov_analog.sdk.tools.TextEditorTool;
import ht.com.aov_analog.sdk.tools.TransformEditorTool;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The config the editor and camera are built from, and the settings list the app starts
 * them with.
 */
@RunWith(RobolectricTestRunner.class)
public class PESDKConfigTest {

    /**
     * The Robolectric application, used for its files directory and its shared preferences.
     */
    private Context context;

    @Before
    public void setUp() {
        PESDK.init(RuntimeEnvironment.getApplication());
        context = RuntimeEnvironment.getApplication();
    }

    /** Writes a JPEG of the given size, with an EXIF orientation if not normal. */
    static File writeJpeg(File file, int width, int height, int exifOrientation) throws Exception {
        // The pixels are a single colour; callers check only the size and the orientation.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The tag is set after the JPEG has been written, because ExifInterface edits the saved
        // file; for normal orientation this step is skipped.
        if (exifOrientation != ExifInterface.ORIENTATION_NORMAL) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
            exif.saveAttributes();
        }
        return file;
    }

    @Test
    @Config(shadows = ShadowPESDK.class)
    public void configHoldsTheNineToolsTwentyOneFiltersAndTheStickerCategories() {
        // Built directly rather than fetched from a handler.
        PESDKConfig config = new PESDKConfig();

        List<Class<?>> toolClasses = Arrays.<Class<?>>asList(TransformEditorTool.class, FilterEditorTool.class,
                ColorAdjustmentTool.class, OverlayEditorTool.class, StickerEditorTool.class, TextEditorTool.class,
                FrameEditorTool.class, BrushEditorTool.class, FocusEditorTool.class);
        // The order matters: EditorStateModelsTest picks tools by index from this list.
        assertEquals(9, config.getTools().size());
        for (int i = 0; i < toolClasses.size(); i++) {
            ToolConfigInterface tool = config.getTools().get(i);
            assertEquals(toolClasses.get(i), tool.getClass());
        }

        assertEquals(21, config.getFilterConfig().size());
        // The first filter is NoneImageFilter.
        assertTrue(config.getFilterConfig().get(0) instanceof NoneImageFilter);

        // Eighteen categories, each one holding stickers, 581 stickers in all.
        assertEquals(18, config.getStickerConfig().size());
        int stickers = 0;
        for (StickerListConfigInterface category : config.getStickerConfig()) {
            assertFalse(category.getStickerList().isEmpty());
            stickers += category.getStickerList().size();
        }
        assertEquals(581, stickers);
        assertNotNull(config.getStickerById("imgly_sticker_drink00000"));
        assertNotNull(config.getFontById("Anders"));
        assertNotNull(config.getBlendModeById("color burn"));
        // The first crop aspect is the free crop.
        assertTrue(config.getAspects().get(0).isFreeCrop());

        // Without a purchase the overlays from 016 on are locked, the first fifteen never.
        assertFalse(config.getOverlayById("imgly_overlay_001").isLock());
        assertTrue(config.getOverlayById("imgly_overlay_016").isLock());
        assertTrue(config.getOverlayById("imgly_overlay_022").isLock());
    }

    @Test
    public void settingsListCarriesSourceExportFolderPrefixesAndQuality() throws Exception {
        // Stored as 40x30 with EXIF rotate 90, so it is 30 wide and 40 high when upright.
        File source = writeJpeg(new File(context.getFilesDir(), "source.jpg"), 40, 30, ExifInterface.ORIENTATION_ROTATE_90);
        // commit writes at once, so configSettingList reads quality 85 from the imgLyPreferences
        // file under Constant.keyOutputQuanlity.
        context.getSharedPreferences("imgLyPreferences", Context.MODE_PRIVATE).edit()
                .putInt(Constant.keyOutputQuanlity, 85).commit();

        SettingsList settingsList = Constant.configSettingList(source.getAbsolutePath());

        EditorLoadSettings load = settingsList.getSettingsModel(EditorLoadSettings.class);
        assertEquals(source.getAbsolutePath(), load.getImageSourcePath());
        // Read at once, upright: the 40x30 file is turned by 90 degrees.
        assertEquals(90, load.getImageSourceAngle());
        // Width and height are swapped by the 90-degree angle: 30 and 40.
        assertEquals(30, load.getImageSourceWidth());
        assertEquals(40, load.getImageSourceHeight());
        assertFalse(load.isImageIsBroken());

        EditorSaveSettings save = settingsList.getSettingsModel(EditorSaveSettings.class);
        assertEquals(85, save.getJpegQuality());
        assertEquals(EditorSaveSettings.SavePolicy.KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT, save.getSavePolicy());
        // Editor output goes into a folder named Constant.FOLDER with the prefix analog_, and
        // camera output into the same folder with the prefix camera_.
        File output = new File(save.generateOutputFilePath());
        assertEquals(Constant.FOLDER, output.getParentFile().getName());
        assertTrue(output.getName().startsWith("analog_"));
        File cameraOutput = new File(settingsList.getSettingsModel(CameraSettings.class).generateOutputFilePath());
        assertEquals(Constant.FOLDER, cameraOutput.getParentFile().getName());
        assertTrue(cameraOutput.getName().startsWith("camera_"));

        // An empty path leaves the load settings with no source path.
        assertNull(Constant.configSettingList("").getSettingsModel(EditorLoadSettings.class).getImageSourcePath());
    }

    /** A source with an image per state keeps them through a parcel, as configs do in an intent. */
    @Test
    public void stateImageSourceSurvivesAParcel() throws Exception {
        // The normal-state image is 40x30 and the selected one 30x40, so the reported width shows
        // which state's image gave the size.
        Uri normal = Uri.fromFile(writeJpeg(new File(context.getFilesDir(), "normal.jpg"), 40, 30, ExifInterface.ORIENTATION_NORMAL));
        Uri selected = Uri.fromFile(writeJpeg(new File(context.getFilesDir(), "selected.jpg"), 30, 40, ExifInterface.ORIENTATION_NORMAL));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(ImageSource.create(new StateSource(DrawableState.EMPTY_STATE_SET, normal),
                new StateSource(DrawableState.SELECTED_STATE_SET, selected)), 0);
        // Rewinds the parcel so the read starts at the written data.
        parcel.setDataPosition(0);
        ImageSource copy = parcel.readParcelable(ImageSource.class.getClassLoader());

        // The copy reports width 40, the width of the normal-state image.
        assertEquals(40, copy.getSize().width);
    }

    @Test
    public void aFileThatIsNoImageIsBroken() throws Exception {
        // The file has a .jpg name but holds only text bytes.
        File notAnImage = new File(context.getFilesDir(), "note.jpg");
        FileOutputStream out = new FileOutputStream(notAnImage);
        out.write("no image".getBytes("UTF-8"));
        out.close();

        EditorLoadSettings load = Constant.configSettingList(notAnImage.getAbsolutePath())
                .getSettingsModel(EditorLoadSettings.class);
        assertTrue(load.isImageIsBroken());
        // A broken source reports width -1.
        assertEquals(-1, load.getImageSourceWidth());
    }
}

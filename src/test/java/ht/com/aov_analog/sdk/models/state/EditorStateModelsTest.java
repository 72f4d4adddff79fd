/*
 * Tests, under Robolectric with the PESDK shadow, the editor's runtime state models taken from a
 * StateHandler built over a default SettingsList. The models covered are colour-adjustment saves
 * undone and redone through HistoryState, the tool stack kept by EditorMenuState, the choice of a
 * forced crop aspect, and crop geometry fitted into the preview stage. setUp builds a new handler
 * before every test, so no model state carries over between tests. The crop tests create their
 * source files with PESDKConfigTest.writeJpeg.
 */
package ht.com.aov_analog.sdk.models.state;

import android.media.ExifInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.ShadowPESDK;
import ht.com.aov_analog.main.Constant;
import ht.com.aov_analog.sdk.models.config.CropAspectConfig;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.state.manager.EventListenerInterface;
import ht.com.aov_analog.sdk.models.state.manager.SettingsList;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.tools.AbstractEditorTool;
import ht.com.aov_analog.sdk.tools.EditorToolMenu;
import ht.com.aov_analog.sdk.tools.StickerEditorTool;
import ht.com.aov_analog.sdk.tools.TextOptionsEditorTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The runtime models of the editor - history of the adjustments, the tool stack, and the
 * crop geometry of the preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPESDK.class)
public class EditorStateModelsTest {

    /**
     * Replaced before each test, so every model fetched from it starts at its defaults.
     */
    private StateHandler stateHandler;

    @Before
    public void setUp() {
        // PESDK is initialised with the Robolectric application before the handler and its models
        // are created.
        PESDK.init(RuntimeEnvironment.getApplication());
        stateHandler = new StateHandler(RuntimeEnvironment.getApplication(), new SettingsList());
    }

    /** Local saves of the adjustment tool (history level 1), then undo and redo. */
    @Test
    public void adjustmentIsUndoneAndRedoneThroughTheHistory() {
        // The adjustments and the history come from the same handler, so undo and redo below act
        // on this instance.
        ColorAdjustmentSettings adjustments = stateHandler.getSettingsModel(ColorAdjustmentSettings.class);
        HistoryState history = stateHandler.getStateModel(HistoryState.class);
        // Collects every event the adjustments model fires, so the last one can be checked after
        // an undo.
        final List<ColorAdjustmentSettings.Event> events = new ArrayList<>();
        adjustments.addCallback(new EventListenerInterface<ColorAdjustmentSettings.Event>() {
            @Override
            public void onStateChangeEvent(ColorAdjustmentSettings.Event event) {
                events.add(event);
            }
        });

        adjustments.setContrast(0.5f);
        // The first save at history level 1 holds contrast 0.5, with every other value at its
        // default.
        history.save(1, ColorAdjustmentSettings.class);
        adjustments.setContrast(0.8f);
        adjustments.setGamma(1.4f);
        // The second save holds contrast 0.8 and gamma 1.4.
        history.save(1, ColorAdjustmentSettings.class);

        // One undo goes back to the first save: contrast 0.5, gamma back to its default 1, and the
        // model fires STATE_REVERTED.
        history.undo(1);
        assertEquals(0.5f, adjustments.getContrast(), 0f);
        assertEquals(1f, adjustments.getGamma(), 0f);
        assertEquals(ColorAdjustmentSettings.Event.STATE_REVERTED, events.get(events.size() - 1));
        // A second undo reaches the state before any save: contrast 0, and the model reports no
        // changes.
        history.undo(1);
        assertEquals(0f, adjustments.getContrast(), 0f);
        assertFalse(adjustments.hasChanges());

        // Two redos replay both saves in order, ending at contrast 0.8 and gamma 1.4.
        history.redo(1);
        history.redo(1);
        assertEquals(0.8f, adjustments.getContrast(), 0f);
        assertEquals(1.4f, adjustments.getGamma(), 0f);
        assertTrue(adjustments.hasChanges());
    }

    @Test
    public void mainToolsReplaceTheOpenToolsAndSubToolsStackOnTop() {
        EditorMenuState menu = stateHandler.getStateModel(EditorMenuState.class);
        PESDKConfig config = stateHandler.getStateModel(PESDKConfig.class);
        // By the order checked in PESDKConfigTest, index 1 is the filter tool and index 2 the
        // colour adjustment tool; index 4, used below, is the sticker tool.
        AbstractEditorTool filterTool = (AbstractEditorTool) config.getTools().get(1);
        AbstractEditorTool adjustTool = (AbstractEditorTool) config.getTools().get(2);
        final List<EditorMenuState.Event> events = new ArrayList<>();
        menu.addCallback(new EventListenerInterface<EditorMenuState.Event>() {
            @Override
            public void onStateChangeEvent(EditorMenuState.Event event) {
                events.add(event);
            }
        });

        // Before anything is opened, the current tool is already an EditorToolMenu.
        assertTrue(menu.getCurrentTool() instanceof EditorToolMenu);
        EditorToolMenu root = new EditorToolMenu();
        // Opening a main tool on a fresh menu leaves a stack holding only this new root menu.
        menu.openMainTool(root);
        assertEquals(Arrays.<AbstractEditorTool>asList(root), menu.getToolStack());

        // The filter main tool goes on top of the root, and the sticker sub tool on top of that:
        // root, filter, sticker, three entries.
        menu.openMainTool(filterTool);
        // The configured instance of exactly this class.
        menu.openSubToolByClass(StickerEditorTool.class);
        assertSame(config.getTools().get(4), menu.getCurrentTool());
        assertEquals(3, menu.getToolStack().size());

        // A new main tool replaces the previous main tool together with its sub tool, leaving root
        // and adjust, and the replaced filter tool counts as accepted.
        menu.openMainTool(adjustTool);
        assertEquals(Arrays.asList(root, adjustTool), menu.getToolStack());
        assertTrue(menu.isToolAccepted(filterTool));

        // Not configured: made new.
        menu.openMainToolByClass(TextOptionsEditorTool.class);
        AbstractEditorTool textOptions = menu.getCurrentTool();
        assertTrue(textOptions instanceof TextOptionsEditorTool);

        // The filter tool is pushed as a sub tool over text options, so closing it returns to text
        // options.
        menu.openSubTool(filterTool);
        // Cleared here so that only the events of the following close are compared.
        events.clear();
        menu.closeToolAndAccept();
        assertSame(textOptions, menu.getCurrentTool());
        assertTrue(menu.isToolAccepted(filterTool));
        assertEquals(Arrays.asList(EditorMenuState.Event.ACCEPT_AND_LEAVE, EditorMenuState.Event.LEAVE_TOOL,
                EditorMenuState.Event.TOOL_STACK_CHANGED), events);

        // Reverting pops text options without marking it accepted, leaving only the root.
        menu.closeToolAndRevert();
        assertFalse(menu.isToolAccepted(textOptions));
        assertEquals(Arrays.<AbstractEditorTool>asList(root), menu.getToolStack());
        // The menu itself is never closed.
        menu.closeToolAndAccept();
        assertSame(root, menu.getCurrentTool());
    }

    /** With forced crops and no aspect chosen yet, a wide image takes the landscape crop. */
    @Test
    public void forcedCropFollowsTheImageOrientation() throws Exception {
        // A 400x300 file with normal orientation, so the image is wider than it is tall.
        File source = PESDKConfigTest.writeJpeg(new File(RuntimeEnvironment.getApplication().getFilesDir(), "wide.jpg"),
                400, 300, ExifInterface.ORIENTATION_NORMAL);
        SettingsList settings = Constant.configSettingList(source.getAbsolutePath());
        CropAspectConfig landscape = new CropAspectConfig(16, 9);
        // A portrait 9:16 and a landscape 16:9 aspect are forced; the wide image takes the
        // landscape one, checked by identity rather than by equal values.
        settings.getConfig().setForcedCropMode(true, new CropAspectConfig(9, 16), landscape);

        assertSame(landscape, settings.getSettingsModel(TransformSettings.class).getAspectConfig());
    }

    /**
     * A 400x300 image shown on an 800x600 stage: turning the crop shrinks it into the image, and
     * the preview fits the turned crop into the stage.
     */
    @Test
    public void cropStaysInsideTheTurnedImageAndIsFittedToTheStage() throws Exception {
        File source = PESDKConfigTest.writeJpeg(new File(RuntimeEnvironment.getApplication().getFilesDir(), "crop.jpg"),
                400, 300, ExifInterface.ORIENTATION_NORMAL);
        // Loads the 400x300 source into this handler, so the transform and show state work on its
        // size.
        stateHandler.getSettingsModel(EditorLoadSettings.class).setImageSourcePath(source.getAbsolutePath(), true);
        TransformSettings transform = stateHandler.getSettingsModel(TransformSettings.class);
        EditorShowState showState = stateHandler.getStateModel(EditorShowState.class);

        // Posted work runs only when the main looper is idled, so the image rect is read after it;
        // the 400x300 image is scaled by 2 to fill 800x600.
        showState.setPreviewSize(0, 0, 800, 600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(800, showState.getImageRect().width());
        assertEquals(600, showState.getImageRect().height());

        // At 45 degrees the largest 4:3 crop whose turned corners stay inside the image.
        transform.setRotation(45);
        MultiRect crop = transform.getCropRect(MultiRect.obtain());
        // Half of the turned crop's extent, 0.707 * (w + h) / 2, must not pass the image's half height 300.
        assertEquals(600f * 300f / (350f * (float) Math.sqrt(2)), crop.height(), 0.5f);
        // The shrunk crop stays centred on the image, at x 400 of 800.
        assertEquals(400f, crop.centerX(), 0.5f);
        assertEquals(crop.width() / crop.height(), 4f / 3f, 0.01f);
        // Every MultiRect.obtain is paired with recycle once the rect is no longer read.
        crop.recycle();

        // A quarter turn swaps the crop's sides; the 600x800 crop is fitted into the stage.
        transform.setRotation(0);
        transform.setOrientationRotation(90);
        crop = transform.getCropRect(MultiRect.obtain());
        assertEquals(600f, crop.width(), 0.5f);
        assertEquals(800f, crop.height(), 0.5f);
        // Fitting the 600x800 crop into the 800x600 stage scales it by 600/800 = 0.75 to 450x600,
        // centred across: left (800 - 450)/2 = 175, right 625.
        showState.fitImageToStage(crop, false);
        crop.recycle();
        MultiRect visible = showState.getVisibleImageRegion(showState.getTransformation(), MultiRect.obtain());
        assertEquals(175f, visible.left, 0.5f);
        assertEquals(0f, visible.top, 0.5f);
        assertEquals(625f, visible.right, 0.5f);
        assertEquals(600f, visible.bottom, 0.5f);
        visible.recycle();
    }
}

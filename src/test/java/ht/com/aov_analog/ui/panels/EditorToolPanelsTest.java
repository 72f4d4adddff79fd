/*
 * Drives each editor tool through its real panel inside a Robolectric PhotoEditorActivity and
 * checks the state models that the activity's StateHandler hands out. Every test starts a fresh
 * editor on a generated 400x300 JPEG. It taps a tool in the menu list, then changes values through
 * list clicks, slider values, buttons or raw touch events. Most tests apply a change and accept
 * it, then reopen the tool, make another change and cancel, expecting only the accepted values to
 * remain. Each interaction helper idles the main looper afterwards, so queued UI work has run
 * before the next assertion.
 */
package ht.com.aov_analog.ui.panels;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ht.com.aov_analog.R;
import ht.com.aov_analog.ShadowPESDK;
import ht.com.aov_analog.main.Constant;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.config.interfaces.AspectConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.DataSourceInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.ToolConfigInterface;
import ht.com.aov_analog.sdk.models.constant.BlendMode;
import ht.com.aov_analog.sdk.models.constant.EditMode;
import ht.com.aov_analog.sdk.models.state.ColorAdjustmentSettings;
import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.sdk.models.state.FilterSettings;
import ht.com.aov_analog.sdk.models.state.FocusSettings;
import ht.com.aov_analog.sdk.models.state.FrameSettings;
import ht.com.aov_analog.sdk.models.state.OverlaySettings;
import ht.com.aov_analog.sdk.models.state.TransformSettings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.tools.AbstractEditorTool;
import ht.com.aov_analog.sdk.tools.ColorAdjustmentTool;
import ht.com.aov_analog.sdk.tools.FilterEditorTool;
import ht.com.aov_analog.sdk.tools.FocusEditorTool;
import ht.com.aov_analog.sdk.tools.FrameEditorTool;
import ht.com.aov_analog.sdk.tools.OverlayEditorTool;
import ht.com.aov_analog.sdk.tools.TransformEditorTool;
import ht.com.aov_analog.ui.activities.PhotoEditorActivity;
import ht.com.aov_analog.ui.activities.PhotoEditorBuilder;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.widgets.SeekSlider;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The filter, adjustment, focus, frame, overlay and transform tools, opened from the
 * editor's tool menu behind the licence check. Choosing an entry or moving a slider changes the
 * settings; Accept keeps the change, Cancel reverts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPESDK.class)
public class EditorToolPanelsTest {

    /**
     * Kept so the teardown can walk the editor back through pause, stop and destroy.
     */
    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity activity;
    private StateHandler stateHandler;

    @Before
    public void openEditor() throws Exception {
        // Robolectric drops every looper's messages when a test ends, so a worker pool kept from
        // an earlier test may have lost workers: each test starts with its own.
        ThreadUtils.stop();
        // The source image lives in the app's cache directory and is rewritten before every test,
        // so no test depends on one left behind by another.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tools_source.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // One flat colour fills the image; none of these tests read pixels back.
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // PhotoEditorBuilder starts the editor for a result, so it needs an activity to start
        // from. This throwaway host plays that part, and its shadow hands back the Intent it would
        // have started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new PhotoEditorBuilder(host).setSettingsList(Constant.configSettingList(image.getAbsolutePath()))
                .startActivityForResult(host, 1);
        // Building the editor from the captured Intent gives it exactly the settings list the
        // builder packed. visible() attaches the window, which isShown() and touch dispatch need.
        controller = Robolectric.buildActivity(PhotoEditorActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().visible();
        activity = controller.get();
        stateHandler = activity.getStateHandler();
        // Lets work posted during start-up run before any test looks at the tool menu.
        idle();
    }

    @After
    public void closeEditor() {
        // Tears the editor down in lifecycle order so its resources are released before the next
        // test builds another.
        controller.pause().stop().destroy();
    }

    private void idle() {
        // Runs every task queued on the main looper. It is called after each click, slider change
        // or touch so that posted state updates are visible to the assertions that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T> T model(Class<T> modelClass) {
        // The raw Class and the unchecked cast let this take any model class. Tests fetch a model
        // before opening a tool and read it afterwards, so they depend on getting back the live
        // instance the editor writes to.
        return (T) stateHandler.getStateModel((Class) modelClass);
    }

    /**
     * Taps the tool in the menu list and returns its panel, which is then shown in the tool
     * container.
     */
    private View openTool(Class<? extends AbstractEditorTool> toolClass) {
        // Finds the tool config by exact runtime class, so a subclass of the wanted tool would not
        // match. If nothing matches, tool stays null and the lookup fails by the time getPanelView
        // is called at the latest.
        AbstractEditorTool tool = null;
        for (ToolConfigInterface item : activity.getConfig().getTools()) {
            if (item.getClass() == toolClass) {
                tool = (AbstractEditorTool) item;
            }
        }
        // The menu panel is taken as the first child of the tool container. It is only valid while
        // the menu is the open tool, which is why tests accept or cancel before calling this
        // again. The click position is the tool's index in the config list, so the menu list must
        // follow that order.
        View menuPanel = ((ViewGroup) activity.findViewById(R.id.toolContainer)).getChildAt(0);
        RecyclerView menuList = menuPanel.findViewById(R.id.optionList);
        ((DataSourceListAdapter) menuList.getAdapter()).dispatchOnItemClick(activity.getConfig().getTools().indexOf(tool));
        // Opening a tool is posted work; without idling, the panel would not yet be attached.
        idle();
        View panel = tool.getPanelView();
        // The panel must be a direct child of the tool container and actually shown, not merely
        // created.
        assertSame(activity.findViewById(R.id.toolContainer), panel.getParent());
        assertTrue(panel.isShown());
        return panel;
    }

    private static DataSourceListAdapter adapter(View panel, int listId) {
        return (DataSourceListAdapter) ((RecyclerView) panel.findViewById(listId)).getAdapter();
    }

    /**
     * Chooses the entry at the position and returns it.
     */
    private <T extends DataSourceInterface> T choose(View panel, int listId, int position) {
        DataSourceListAdapter adapter = adapter(panel, listId);
        // The entry is read before the click and returned, so callers can assertSame it against
        // the value the settings now hold.
        T entry = (T) adapter.getEntityAt(position);
        adapter.dispatchOnItemClick(position);
        idle();
        return entry;
    }

    private void click(View view) {
        // performClick goes through the view's click listener, so the panel's own handler runs
        // just as it does for a user tap.
        view.performClick();
        idle();
    }

    private void accept() {
        // Accept and Cancel belong to the activity, not the panel, so they are looked up from the
        // activity.
        click(activity.findViewById(R.id.acceptButton));
    }

    private void cancel() {
        click(activity.findViewById(R.id.cancelButton));
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant and the meta state is 0. A DOWN followed
        // later by an UP therefore reads as a quick touch.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is returned to the pool only after dispatch has finished with it.
        event.recycle();
    }

    @Test
    public void filterToolSetsFilterAndIntensity() {
        // Settings are fetched before the panel opens. Changes land in the model at once, while
        // the panel is still open, not only on Accept.
        FilterSettings settings = model(FilterSettings.class);
        View panel = openTool(FilterEditorTool.class);
        DataSourceInterface filter = choose(panel, R.id.optionList, 2);
        ((SeekSlider) panel.findViewById(R.id.seekBar)).setValue(0.4f);
        assertSame(filter, settings.getFilter());
        assertEquals(0.4f, settings.getIntensity(), 0.001f);
        // After Accept the filter at position 2 stays in the model.
        accept();
        assertSame(filter, settings.getFilter());

        panel = openTool(FilterEditorTool.class);
        choose(panel, R.id.optionList, 5);
        ((SeekSlider) panel.findViewById(R.id.seekBar)).setValue(0.9f);
        // Cancel undoes both the new filter at position 5 and the slider move to 0.9, leaving the
        // accepted filter and intensity 0.4.
        cancel();
        assertSame(filter, settings.getFilter());
        assertEquals(0.4f, settings.getIntensity(), 0.001f);
    }

    /**
     * The slider works on the edit file's scale: 0.5 is contrast 1 and gamma 2. A finished slider
     * move is one local undo step.
     */
    @Test
    public void adjustmentToolMapsSlidersAndUndoesLocally() {
        // The panel starts on contrast, so the first slider move drives contrast.
        ColorAdjustmentSettings settings = model(ColorAdjustmentSettings.class);
        View panel = openTool(ColorAdjustmentTool.class);
        SeekSlider seekBar = panel.findViewById(R.id.seekBar);
        seekBar.setValue(0.5f);
        assertEquals(1f, settings.getContrast(), 0.001f);
        // Picking the gamma option by its enum ordinal relies on the option list following
        // OPTION's order. It rebinds the slider, which then reads 0.
        choose(panel, R.id.optionList, AdjustmentToolPanel.OPTION.GAMMA.ordinal());
        assertEquals(0f, seekBar.getValue(), 0.001f);
        seekBar.setValue(0.5f);
        assertEquals(2f, settings.getGamma(), 0.001f);
        accept();
        // Contrast stays at the accepted 1 after the panel closes, and gamma stays at 2, which the
        // cancel at the end depends on.
        assertEquals(1f, settings.getContrast(), 0.001f);

        panel = openTool(ColorAdjustmentTool.class);
        seekBar = panel.findViewById(R.id.seekBar);
        // A DOWN at the slider's middle and an UP at its right edge, with no MOVE between, make
        // one finished slider move. That move counts as one step for the quick undo/redo list.
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f, 10);
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() - 1, 10);
        float contrast = settings.getContrast();
        assertTrue(contrast > 1f);
        // Quick option 0 undoes the drag: contrast returns to 1 and the slider to 0.5. Quick
        // option 1 then redoes it, back to the stored contrast.
        choose(panel, R.id.quickOptionList, 0);
        assertEquals(1f, settings.getContrast(), 0.001f);
        assertEquals(0.5f, seekBar.getValue(), 0.001f);
        choose(panel, R.id.quickOptionList, 1);
        assertEquals(contrast, settings.getContrast(), 0.001f);
        // Cancel drops the redone drag but keeps everything accepted earlier, including gamma 2
        // from the first session.
        cancel();
        assertEquals(1f, settings.getContrast(), 0.001f);
        assertEquals(2f, settings.getGamma(), 0.001f);
    }

    @Test
    public void focusToolSetsModeAndIntensityInFocusMode() {
        // The edit mode lives in EditorShowState, separate from the focus settings, so both models
        // are watched.
        FocusSettings settings = model(FocusSettings.class);
        EditorShowState showState = model(EditorShowState.class);
        View panel = openTool(FocusEditorTool.class);
        assertEquals(EditMode.FOCUS, showState.getEditMode());
        // MODE.RADIAL's ordinal is used as the list position, so the mode list must follow the
        // enum's order.
        choose(panel, R.id.optionList, FocusEditorTool.MODE.RADIAL.ordinal());
        ((SeekSlider) panel.findViewById(R.id.seekBar)).setValue(0.8f);
        assertEquals(FocusEditorTool.MODE.RADIAL, settings.getFocusMode());
        assertEquals(0.8f, settings.getFocusIntensity(), 0.001f);
        accept();
        // Accepting leaves focus mode and returns the editor to NORMAL, while the radial mode
        // stays in the settings.
        assertEquals(EditMode.NORMAL, showState.getEditMode());
        assertEquals(FocusEditorTool.MODE.RADIAL, settings.getFocusMode());

        panel = openTool(FocusEditorTool.class);
        // Switching to LINEAR and cancelling must leave the accepted RADIAL untouched.
        choose(panel, R.id.optionList, FocusEditorTool.MODE.LINEAR.ordinal());
        cancel();
        assertEquals(FocusEditorTool.MODE.RADIAL, settings.getFocusMode());
    }

    @Test
    public void frameToolSetsFrameInFrameMode() {
        FrameSettings settings = model(FrameSettings.class);
        View panel = openTool(FrameEditorTool.class);
        // Opening the frame tool switches the editor into FRAME mode.
        assertEquals(EditMode.FRAME, model(EditorShowState.class).getEditMode());
        DataSourceInterface frame = choose(panel, R.id.optionList, 1);
        assertSame(frame, settings.getFrameConfig());
        accept();
        assertSame(frame, settings.getFrameConfig());

        panel = openTool(FrameEditorTool.class);
        // Entry 0 is chosen and then cancelled, so the frame accepted before must survive.
        choose(panel, R.id.optionList, 0);
        cancel();
        assertSame(frame, settings.getFrameConfig());
    }

    @Test
    public void overlayToolSetsOverlayBlendModeAndIntensity() {
        OverlaySettings settings = model(OverlaySettings.class);
        View panel = openTool(OverlayEditorTool.class);
        DataSourceInterface overlay = choose(panel, R.id.optionList, 1);
        // Position 2 of the modes list is expected to be MULTIPLY.
        choose(panel, R.id.modesList, 2);
        ((SeekSlider) panel.findViewById(R.id.seekBar)).setValue(0.5f);
        assertSame(overlay, settings.getOverlayConfig());
        assertEquals(BlendMode.MULTIPLY, settings.getBlendMode());
        accept();
        assertSame(overlay, settings.getOverlayConfig());

        panel = openTool(OverlayEditorTool.class);
        // Only the overlay is changed before cancelling. Blend mode and intensity are checked too,
        // to show cancel does not reset values accepted earlier.
        choose(panel, R.id.optionList, 3);
        cancel();
        assertSame(overlay, settings.getOverlayConfig());
        assertEquals(BlendMode.MULTIPLY, settings.getBlendMode());
        assertEquals(0.5f, settings.getIntensity(), 0.01f);
    }

    @Test
    public void transformToolSetsAspectRotationAndFlip() {
        TransformSettings settings = model(TransformSettings.class);
        View panel = openTool(TransformEditorTool.class);
        assertEquals(EditMode.TRANSFORM, model(EditorShowState.class).getEditMode());
        // Aspect entry 1 is held under the name square and compared by identity later.
        AspectConfigInterface square = choose(panel, R.id.optionList, 1);
        // One right rotation makes the orientation 90 and one flip sets the horizontal flip, each
        // applied immediately.
        click(panel.findViewById(R.id.rotateRightButton));
        click(panel.findViewById(R.id.flipButton));
        assertSame(square, settings.getAspectConfig());
        assertEquals(90, settings.getOrientationRotation());
        assertTrue(settings.isHorizontalFlipped());
        accept();
        assertEquals(90, settings.getOrientationRotation());

        panel = openTool(TransformEditorTool.class);
        // A left rotation and a second flip would give 0 and unflipped; after Cancel, 90 and
        // flipped must remain.
        click(panel.findViewById(R.id.rotateLeftButton));
        click(panel.findViewById(R.id.flipButton));
        cancel();
        assertSame(square, settings.getAspectConfig());
        assertEquals(90, settings.getOrientationRotation());
        assertTrue(settings.isHorizontalFlipped());
    }

    /**
     * Dragging the left edge of the crop frame to the right crops the image from the left.
     */
    @Test
    public void cropFrameDragWritesTheCrop() {
        // Only the transform tool needs to be open; the drag goes to the preview stage, not to the
        // panel.
        TransformSettings settings = model(TransformSettings.class);
        EditorShowState showState = model(EditorShowState.class);
        openTool(TransformEditorTool.class);
        View stage = activity.findViewById(R.id.editorPreview);
        // The visible image region, mapped through the current view transformation, gives the crop
        // frame in view coordinates, which the touches need. MultiRect.obtain supplies the
        // rectangle it is written into.
        RectF frame = showState.getVisibleImageRegion(showState.getTransformation(), MultiRect.obtain());
        float y = frame.centerY();
        // Touching 1 px inside the left edge at mid height grabs that edge. Moving it to the
        // horizontal middle should halve the crop from the left.
        touch(stage, MotionEvent.ACTION_DOWN, frame.left + 1, y);
        touch(stage, MotionEvent.ACTION_MOVE, frame.left + frame.width() / 2, y);
        touch(stage, MotionEvent.ACTION_UP, frame.left + frame.width() / 2, y);
        idle();
        // The relative crop rectangle should run from 0.5 to 1.0 of the image width, allowing 0.02
        // for touch rounding.
        assertEquals(0.5, settings.getRelativeCropRect().left(), 0.02);
        assertEquals(1.0, settings.getRelativeCropRect().right(), 0.02);
    }
}

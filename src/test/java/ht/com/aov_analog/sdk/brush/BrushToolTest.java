/*
 * Runs the complete editor for the brush tool. Before each test a 400×300 solid JPEG is written
 * and PhotoEditorActivity is started through PhotoEditorBuilder from a host activity; after each
 * test the controller is torn down. The test opens the brush tool from the main menu, picks a
 * colour in the colour panel, sets size and hardness on the shared slider, and draws a line of
 * touch events across the preview. It then checks the painting model, undo, redo and goBackwards,
 * and accepts twice to export. Each helper idles the main looper for 300 ms so the editor's posted
 * work runs before the next step.
 */
package ht.com.aov_analog.sdk.brush;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import org.robolectric.annotation.GraphicsMode;

import ht.com.aov_analog.R;
import ht.com.aov_analog.ShadowPESDK;
import ht.com.aov_analog.main.Constant;
import ht.com.aov_analog.sdk.brush.models.PaintChunk;
import ht.com.aov_analog.sdk.brush.models.Painting;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.config.interfaces.ColorConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.ToolConfigInterface;
import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.sdk.models.state.layer.BrushLayerSettings;
import ht.com.aov_analog.sdk.tools.AbstractEditorTool;
import ht.com.aov_analog.sdk.tools.BrushEditorTool;
import ht.com.aov_analog.ui.activities.PhotoEditorActivity;
import ht.com.aov_analog.ui.activities.PhotoEditorBuilder;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.widgets.SeekSlider;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The brush tool in the editor, behind the licence check. A stroke drawn on the preview
 * with the size, hardness and colour chosen in the panel is undone and redone, and is in the
 * exported JPEG where it was drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPESDK.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushToolTest {

    /**
     * The solid image colour. After JPEG compression it is compared with tolerance in assertColor.
     */
    private static final int IMAGE_COLOR = Color.rgb(40, 120, 200);
    /**
     * Must equal one of the config's brush colours exactly, because the test searches the colour
     * list for it.
     */
    private static final int BRUSH_COLOR = 0xffe74e49;

    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity activity;

    @Before
    public void openEditor() throws Exception {
        // Robolectric drops every looper's messages when a test ends, so a worker pool kept from
        // an earlier test may have lost workers: each test starts with its own.
        ThreadUtils.stop();
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "brush_source.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(IMAGE_COLOR);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host starts the editor for a result. Its captured intent then builds the real
        // activity, so the result intent can be read back later.
        new PhotoEditorBuilder(host).setSettingsList(Constant.configSettingList(image.getAbsolutePath()))
                .startActivityForResult(host, 1);
        controller = Robolectric.buildActivity(PhotoEditorActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().visible();
        activity = controller.get();
        idle();
    }

    @After
    public void closeEditor() {
        // Destroys the editor so its activity and views do not carry over into the next test.
        controller.pause().stop().destroy();
    }

    private static void idle() {
        // Advances 300 ms of looper time, running messages posted with delays up to that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void chooseItem(View panel, int listId, int position) {
        RecyclerView list = panel.findViewById(listId);
        ((DataSourceListAdapter) list.getAdapter()).dispatchOnItemClick(position);
        idle();
    }

    private View currentPanel() {
        // The newest panel is the last child of toolContainer.
        return ((ViewGroup) activity.findViewById(R.id.toolContainer)).getChildAt(
                ((ViewGroup) activity.findViewById(R.id.toolContainer)).getChildCount() - 1);
    }

    private void drawLine(float fromX, float toX, float y) {
        View preview = activity.findViewById(R.id.editorPreview);
        long down = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves spaced evenly from fromX to toX, 10 ms apart; for example, going from 100
            // to 300 steps 20 px each time.
            preview.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10f, y, 0));
        }
        preview.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }

    private static int chunkCount(Painting painting) {
        Painting.PaintingChunkList chunks = painting.getPaintChunks();
        // The size is read between the list's lock and unlock calls.
        chunks.lock();
        int size = chunks.size();
        chunks.unlock();
        return size;
    }

    @Test
    public void strokeIsUndoneRedoneAndExportedWhereDrawn() throws Exception {
        BrushEditorTool tool = null;
        // If no brush tool is configured, tool stays null and indexOf below gives -1.
        for (ToolConfigInterface item : activity.getConfig().getTools()) {
            if (item instanceof BrushEditorTool) {
                tool = (BrushEditorTool) item;
            }
        }
        View menuPanel = currentPanel();
        // The tool's index in the config matches its position in the main menu's option list.
        chooseItem(menuPanel, R.id.optionList, activity.getConfig().getTools().indexOf(tool));
        BrushLayerSettings brush = activity.getStateHandler().getStateModel(BrushLayerSettings.class);
        assertTrue(brush.isInEditMode());

        // Colour through the colour tool, size and hardness on the slider.
        chooseItem(tool.getPanelView(), R.id.optionList, 2);
        java.util.List<? extends ColorConfigInterface> colors = activity.getConfig().getBrushColors();
        int red = 0;
        while (colors.get(red).getColor() != BRUSH_COLOR) {
            red++;
        }
        chooseItem(currentPanel(), R.id.optionList, red);
        // Accept closes the colour panel, and the brush panel comes back.
        click(R.id.acceptButton);
        View panel = tool.getPanelView();
        // Option 0 points the shared seekBar at size and option 1 at hardness, so each setValue
        // applies to the option chosen just before it.
        chooseItem(panel, R.id.optionList, 0);
        ((SeekSlider) panel.findViewById(R.id.seekBar)).setValue(0.05f);
        chooseItem(panel, R.id.optionList, 1);
        ((SeekSlider) panel.findViewById(R.id.seekBar)).setValue(1f);

        EditorShowState showState = activity.getStateHandler().getStateModel(EditorShowState.class);
        // The part of the view where the image is shown, used to place the touches on the image.
        RectF shown = showState.getVisibleImageRegion(showState.getTransformation(), MultiRect.obtain());
        // Draws from 20% to 80% of the shown width at its vertical centre, so the first point
        // should be about (0.2, 0.5) in relative terms.
        drawLine(shown.left + shown.width() * 0.2f, shown.left + shown.width() * 0.8f, shown.centerY());

        Painting painting = brush.getPainting();
        assertEquals(1, chunkCount(painting));
        PaintChunk stroke = painting.getPaintChunks().get(0);
        assertEquals(BRUSH_COLOR, stroke.brush.color);
        // The slider value of 0.05 becomes the brush radius.
        assertEquals(0.05, stroke.brush.radius, 0.001);
        assertEquals(1f, stroke.brush.hardness, 0.001f);
        float[] points = stroke.points.createArray();
        assertEquals(0.2f, points[0], 0.02f);
        assertEquals(0.5f, points[1], 0.02f);

        // Undo and redo on the panel's quick list (spacer, undo, redo).
        chooseItem(tool.getPanelView(), R.id.quickOptionList, 1);
        assertEquals(0, chunkCount(painting));
        chooseItem(tool.getPanelView(), R.id.quickOptionList, 2);
        assertEquals(1, chunkCount(painting));
        // Going backwards steps back over the stroke as well.
        tool.goBackwards();
        assertEquals(0, chunkCount(painting));
        chooseItem(tool.getPanelView(), R.id.quickOptionList, 2);
        assertEquals(1, chunkCount(painting));

        // The first accept leaves the brush tool; the second saves the image. The loop then waits
        // up to 600 × 50 ms of real time for the activity to finish.
        click(R.id.acceptButton);
        click(R.id.acceptButton);
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        // The exported file's path comes back in the result intent under RESULT_IMAGE_PATH.
        String result = shadowOf(activity).getResultIntent().getStringExtra("RESULT_IMAGE_PATH");
        byte[] jpeg = java.nio.file.Files.readAllBytes(new File(result).toPath());
        Bitmap exported = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(400, exported.getWidth());
        // (200, 150) is the centre of the stroke, and x = 100 lies inside the stroke, which runs
        // from 80 to 320 px (0.2 to 0.8 of 400).
        assertColor(BRUSH_COLOR, exported.getPixel(200, 150));
        assertColor(BRUSH_COLOR, exported.getPixel(100, 150));
        // Radius 0.05 of 300 px is 15 px: above the stroke and beyond its ends the image is kept.
        assertColor(IMAGE_COLOR, exported.getPixel(200, 120));
        // x = 40 lies left of the stroke's start at 80 minus its 15 px radius, which is 65.
        assertColor(IMAGE_COLOR, exported.getPixel(40, 150));
    }

    private static void assertColor(int expected, int actual) {
        // Each colour channel may differ by up to 12 to allow for JPEG loss; alpha is not
        // compared.
        assertEquals(Color.red(expected), Color.red(actual), 12);
        assertEquals(Color.green(expected), Color.green(actual), 12);
        assertEquals(Color.blue(expected), Color.blue(actual), 12);
    }
}

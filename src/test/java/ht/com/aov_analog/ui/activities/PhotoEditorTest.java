/*
 * Drives PhotoEditorActivity end to end under Robolectric. A helper writes a solid-colour JPEG,
 * starts the editor through PhotoEditorBuilder from a plain caller activity, and builds the editor
 * from the intent that was recorded. Clicks go through views found by id, each followed by idle,
 * which lets work posted to the main looper run. State is read through the editor's state handler.
 * Five of the six tests run with ShadowPESDK; the last runs without it and expects the licence
 * screen.
 */
package ht.com.aov_analog.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import ht.com.aov_analog.R;
import ht.com.aov_analog.ShadowPESDK;
import ht.com.aov_analog.main.Constant;
import ht.com.aov_analog.main.ImageSavedActivity;
import ht.com.aov_analog.main.LicenseActivity;
import ht.com.aov_analog.sdk.models.state.EditorMenuState;
import ht.com.aov_analog.sdk.models.state.FilterSettings;
import ht.com.aov_analog.sdk.tools.EditorToolMenu;
import ht.com.aov_analog.sdk.tools.FilterEditorTool;
import ht.com.aov_analog.sdk.tools.StickerEditorTool;
import ht.com.aov_analog.sdk.tools.TransformEditorTool;
import ht.com.aov_analog.serializer.PESDKFileReader;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor opened through PhotoEditorBuilder on a JPEG.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {

    /**
     * Set by open and read by every helper below, so open must run first in each test.
     */
    private PhotoEditorActivity editor;

    @Before
    public void freshWorkers() {
        // Robolectric drops every looper's messages when a test ends, so a worker pool kept from
        // an earlier test may have lost workers: each test starts with its own.
        ThreadUtils.stop();
    }

    private static void idle() {
        // Advances the main looper's clock by 500 ms and runs what comes due, including delayed
        // messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens the editor the way the camera does, on a 120x80 JPEG. */
    private PhotoEditorActivity open() throws Exception {
        return open(120, 80);
    }

    /**
     * The caller's start is only recorded, so the recorded intent is taken and the editor activity
     * is built and set up from it directly, with request code 2.
     */
    private PhotoEditorActivity open(int width, int height) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File source = new File(caller.getFilesDir(), "source.jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Every pixel gets the same colour, so the decoded image is one uniform colour.
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        FileOutputStream out = new FileOutputStream(source);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();

        new PhotoEditorBuilder(caller)
                .setSettingsList(Constant.configSettingList(source.getAbsolutePath()))
                .startActivityForResult(caller, 2);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        // Lets work the editor posts while opening run before the test looks at its views.
        idle();
        return editor;
    }

    private RecyclerView list(int id) {
        // Looks only inside toolContainer; a panel view can hold its own list with the same id, as
        // the transform tool's panel does.
        return editor.findViewById(R.id.toolContainer).findViewById(id);
    }

    private void clickItem(int listId, int position) {
        clickItem(list(listId), position);
    }

    private void clickItem(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, which
        // would fail here with a NullPointerException; the click goes to the item's contentHolder
        // view.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.contentHolder).performClick();
        idle();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    private EditorMenuState menu() {
        return editor.getStateHandler().getStateModel(EditorMenuState.class);
    }

    @Test
    @Config(shadows = ShadowPESDK.class)
    public void opensWithTheNineToolsOfTheConfig() throws Exception {
        open();
        assertTrue(menu().getCurrentTool() instanceof EditorToolMenu);
        // The menu list and the config's tool list should both have nine entries.
        assertEquals(9, list(R.id.optionList).getAdapter().getItemCount());
        assertEquals(editor.getConfig().getTools().size(), 9);
    }

    /** A tool is entered and left; accept keeps its change, cancel reverts it; undo/redo on the menu. */
    @Test
    @Config(shadows = ShadowPESDK.class)
    public void toolsAcceptCancelUndoAndRedo() throws Exception {
        open();
        FilterSettings filter = editor.getStateHandler().getSettingsModel(FilterSettings.class);
        float initial = filter.getIntensity();

        // Position 1 of the tool list opens the filter tool.
        clickItem(R.id.optionList, 1);
        assertTrue(menu().getCurrentTool() instanceof FilterEditorTool);
        // The intensity is set straight on the settings model rather than through the tool's
        // controls.
        filter.setIntensity(0.25f);
        click(R.id.acceptButton);
        assertTrue(menu().getCurrentTool() instanceof EditorToolMenu);
        assertEquals(0.25f, filter.getIntensity(), 0f);

        clickItem(R.id.optionList, 1);
        filter.setIntensity(0.75f);
        // Cancel drops the 0.75 and leaves the 0.25 that was accepted earlier.
        click(R.id.cancelButton);
        assertTrue(menu().getCurrentTool() instanceof EditorToolMenu);
        assertEquals(0.25f, filter.getIntensity(), 0f);

        // The quick list holds a spacer, undo and redo.
        clickItem(R.id.quickOptionList, 1);
        // One undo returns to the value before the accept, so the cancelled edit left no undo
        // step; redo then restores 0.25.
        assertEquals(initial, filter.getIntensity(), 0f);
        clickItem(R.id.quickOptionList, 2);
        assertEquals(0.25f, filter.getIntensity(), 0f);
    }

    /** Saves from the tool menu; returns the bounds of the exported image. */
    private BitmapFactory.Options save() throws Exception {
        // On the tool menu, accept starts the export.
        click(R.id.acceptButton);
        ShadowActivity shadow = shadowOf(editor);
        // The export runs off the main thread, so each pass sleeps 50 ms and idles the main looper
        // so that work posted back to it runs; this waits up to 600 passes, about 30 seconds.
        for (int i = 0; i < 600 && !editor.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size and MIME type are decoded, not the pixels.
        options.inJustDecodeBounds = true;
        FileInputStream in = new FileInputStream(shadow.getResultIntent().getStringExtra("RESULT_IMAGE_PATH"));
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        return options;
    }

    @Test
    @Config(shadows = ShadowPESDK.class)
    public void saveWritesTheJpegAndShowsTheResultScreen() throws Exception {
        open();
        BitmapFactory.Options options = save();
        ShadowActivity shadow = shadowOf(editor);
        String result = shadow.getResultIntent().getStringExtra("RESULT_IMAGE_PATH");
        assertNotNull(shadow.getResultIntent().getStringExtra("SOURCE_IMAGE_PATH"));
        assertEquals("image/jpeg", options.outMimeType);
        // With no edits, the export keeps the source width of 120.
        assertEquals(120, options.outWidth);

        // The editor also starts the result screen and passes it the same export path.
        Intent shown = shadow.getNextStartedActivity();
        assertEquals(ImageSavedActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(result, shown.getStringExtra("RESULT_IMAGE_PATH"));
        // the edit state, written beside the export, reads back
        File state = new File(Environment.getExternalStorageDirectory(), "staveState.pesdk");
        // Reading the state file written beside the export into a dump of the current settings
        // must not throw; nothing else is checked.
        new PESDKFileReader(editor.getStateHandler().createSettingsListDump()).readJson(state);
    }

    /** After a square crop of a 4:3 image is accepted, another tool opens; the crop is exported whole. */
    @Test
    @Config(shadows = ShadowPESDK.class)
    public void acceptedSquareCropLeavesTheOtherToolsReachableAndIsExportedWhole() throws Exception {
        open(400, 300);
        // Position 0 opens the transform tool; position 1 of its own panel list is the square
        // crop, per the test name and the sizes asserted below.
        clickItem(R.id.optionList, 0);
        TransformEditorTool transform = (TransformEditorTool) menu().getCurrentTool();
        clickItem((RecyclerView) transform.getPanelView().findViewById(R.id.optionList), 1);
        click(R.id.acceptButton);
        // Position 4 must open the sticker tool, which shows the menu still works after the crop
        // is accepted.
        clickItem(R.id.optionList, 4);
        assertTrue(menu().getCurrentTool() instanceof StickerEditorTool);
        click(R.id.cancelButton);

        BitmapFactory.Options options = save();
        // A square cut from 400x300 keeps the full height of 300 and is not scaled down.
        assertEquals(300, options.outWidth);
        assertEquals(300, options.outHeight);
    }

    @Test
    @Config(shadows = ShadowPESDK.class)
    public void closeLeavesCanceled() throws Exception {
        open();
        // On the tool menu, cancel closes the editor without exporting.
        click(R.id.cancelButton);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }

    /** Without a licence the config cannot be built: the licence message is shown instead. */
    @Test
    public void withoutLicenceTheLicenceMessageIsShown() throws Exception {
        // Without ShadowPESDK in the config, opening ends in the licence screen instead of the
        // editor.
        open();
        assertTrue(editor.isFinishing());
        Intent shown = shadowOf(editor).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(shown.getStringExtra("message").startsWith("Sorry but you licence do not cover the feature"));
        // The tool container was never added to the editor's layout.
        assertNull(editor.findViewById(R.id.toolContainer));
    }
}

/*
 * Drives the app's shell activities under Robolectric and checks the intents they start and the
 * views they show. Each test builds an activity with Robolectric.buildActivity, sends clicks or
 * touches, and pops the started intents through shadowOf(...).getNextStartedActivity(). Work that
 * finishes later, such as wallpaper downloads or the purchase query, is awaited with idleUntil,
 * which advances the main looper and sleeps until a condition holds. The wallpaper test serves a
 * temporary folder through a local WallpaperServer. Only the purchase test applies ShadowPESDK, so
 * the camera test still meets the real licence check.
 */
package ht.com.aov_analog.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ht.com.aov_analog.R;
import ht.com.aov_analog.ShadowPESDK;
import ht.com.aov_analog.sdk.models.config.OverlayConfig;
import ht.com.aov_analog.sdk.models.state.EditorLoadSettings;
import ht.com.aov_analog.sdk.models.state.EditorMenuState;
import ht.com.aov_analog.sdk.models.state.EditorSaveSettings;
import ht.com.aov_analog.sdk.models.state.manager.SettingsList;
import ht.com.aov_analog.sdk.tools.OverlayEditorTool;
import ht.com.aov_analog.ui.activities.CameraPreviewActivity;
import ht.com.aov_analog.ui.activities.ImgLyActivity;
import ht.com.aov_analog.ui.activities.PhotoEditorActivity;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import wallpaperserver.WallpaperServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app shell (start screen, wallpapers, more apps, purchase, result and licence
 * screens).
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Test
    public void startScreenOpensCameraWallpapersAndMoreApps() {
        // setup() runs create, start and resume, so the buttons are inflated and their listeners
        // are set before they are clicked.
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        int[] buttons = {R.id.button_camera, R.id.button_wallpapers, R.id.button_more_apps};
        Class<?>[] screens = {MainActivity.class, BackgroundActivity.class, MoreAppActivity.class};
        // Each click queues one intent, and getNextStartedActivity takes the oldest queued one, so
        // the intent from click i is compared with screens[i].
        for (int i = 0; i < buttons.length; i++) {
            start.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void wallpapersComeFromTheServerAndATapOpensTheEditorOnTheDownload() throws Exception {
        File folder = Files.createTempDirectory("wallpapers").toFile();
        // The test expects a.jpg at adapter position 1, right after the section header, so this is
        // the file a tap there must open.
        File first = jpeg(new File(folder, "a.jpg"), Color.RED);
        jpeg(new File(folder, "b.jpg"), Color.BLUE);
        // The server listens on the port from the app's wallpaper_server_url string, so the
        // activity's requests reach this folder. It is stopped in finally to free the port for
        // later tests.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.wallpaper_server_url)).getPort();
        WallpaperServer server = new WallpaperServer(folder, port).start();
        try {
            final Activity activity = Robolectric.buildActivity(BackgroundActivity.class).setup().visible().get();
            final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerview_bg);
            // One section (the folder) with its header and two wallpapers.
            idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    // The test also waits for the view holder to exist, since the click needs a
                    // laid-out row and not just the item count.
                    return grid.getAdapter().getItemCount() == 3 && grid.findViewHolderForAdapterPosition(1) != null;
                }
            });
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();
            // A one-element array lets the anonymous Callable hand the intent back, because
            // captured locals must be effectively final.
            final Intent[] editor = new Intent[1];
            idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    // This stays null until the download completes and the editor is started.
                    editor[0] = shadowOf(activity).getNextStartedActivity();
                    return editor[0] != null;
                }
            });
            assertEquals(PhotoEditorActivity.class.getName(), editor[0].getComponent().getClassName());
            SettingsList settings = editor[0].getParcelableExtra(ImgLyActivity.SETTINGS_LIST);
            File downloaded = new File(settings.getSettingsModel(EditorLoadSettings.class).getImageSourcePath());
            // The bytes must match exactly, so the editor opens an unaltered copy of the served
            // a.jpg.
            assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(downloaded.toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void wallpapersOfflineShowTheToast() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the device counts as offline. The toast appears during setup,
        // so it can be read without idling.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(BackgroundActivity.class).setup();
        assertEquals("You need internet. Come back when you have got it", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsListsAppsAndATapAsksForTheStorePage() {
        Activity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Idling lets the RecyclerView lay out its rows; getChildAt(0) would be null before that.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String[] titles = activity.getResources().getStringArray(R.array.more_app_titles);
        assertEquals(titles.length, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(titles[0], ((TextView) row.findViewById(R.id.title)).getText().toString());

        // The tap goes to the centre of the first row, in the list's own coordinates, and is
        // dispatched through the RecyclerView's touch handling rather than through performClick.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, far below the long-press timeout, so the pair
        // counts as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link uses the first entry of more_app_packages, which is expected to be in the
        // same order as more_app_titles.
        assertEquals("market://details?id=" + activity.getResources().getStringArray(R.array.more_app_packages)[0],
                store.getDataString());
    }

    @Test
    @Config(shadows = ShadowPESDK.class)
    public void lockedOverlayOpensThePurchaseScreenWhichAnswersUnpaid() throws Exception {
        File image = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"), Color.GRAY);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra(ImgLyActivity.SETTINGS_LIST, Constant.configSettingList(image.getAbsolutePath()));
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, open).setup().visible().get();
        // The overlay tool is opened through the menu state directly instead of by tapping its
        // menu item.
        editor.getStateHandler().getStateModel(EditorMenuState.class).openMainToolByClass(OverlayEditorTool.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DataSourceListAdapter overlays = overlayList(editor.getWindow().getDecorView());
        int locked = 0;
        // Finds the first locked overlay. The loop assumes one exists; if none does, getEntityAt
        // runs past the end.
        while (!((OverlayConfig) overlays.getEntityAt(locked)).isLock()) {
            locked++;
        }
        // A click on a locked overlay must start the purchase screen rather than apply the
        // overlay.
        overlays.dispatchOnItemClick(locked);
        Intent purchase = shadowOf(editor).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());

        final Activity screen = Robolectric.buildActivity(PurchaseActivity.class, purchase).setup().get();
        final TextView status = (TextView) screen.findViewById(R.id.purchase_status);
        final String unavailable = screen.getString(R.string.purchase_unavailable);
        // Waits, within idleUntil's limit, until the status text equals purchase_unavailable.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return unavailable.contentEquals(status.getText());
            }
        });
        // An unavailable purchase must leave the buy button disabled and keyUnlock unset in
        // imgLyPreferences.
        assertFalse(screen.findViewById(R.id.button_buy).isEnabled());
        assertFalse(screen.getSharedPreferences("imgLyPreferences", Context.MODE_PRIVATE)
                .getBoolean(Constant.keyUnlock, false));
    }

    @Test
    public void resultScreenSharesRatesAndStartsAnew() throws Exception {
        // Written where the app's exports land, the folder Constant sets.
        File image = new File(Constant.configSettingList("").getSettingsModel(EditorSaveSettings.class).generateOutputFilePath());
        // The export folder may not exist yet in a fresh test environment.
        image.getParentFile().mkdirs();
        jpeg(image, Color.GREEN);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImageSavedActivity.class)
                .putExtra("RESULT_IMAGE_PATH", image.getAbsolutePath());
        Activity saved = Robolectric.buildActivity(ImageSavedActivity.class, open).setup().get();
        // The pixel at (2, 2) of the shown bitmap. JPEG compression shifts colours, so the check
        // uses ranges rather than exact green.
        int shown = ((BitmapDrawable) ((ImageView) saved.findViewById(R.id.previewImageView)).getDrawable())
                .getBitmap().getPixel(2, 2);
        assertTrue(Color.green(shown) > 200 && Color.red(shown) < 50);

        saved.findViewById(R.id.button_share).performClick();
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream must be a content URI whose last segment is the file's name, not a
        // file path.
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(image.getName(), stream.getLastPathSegment());

        saved.findViewById(R.id.button_rate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Setting 5 stars in code fires the bar's listener, which must store "rated" under
        // keyRate, close the dialog and open the app's own store page.
        findRatingBar(dialog.getWindow().getDecorView()).setRating(5);
        assertEquals("rated", saved.getSharedPreferences("imgLyPreferences", Context.MODE_PRIVATE)
                .getString(Constant.keyRate, ""));
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + saved.getPackageName(), shadowOf(saved).getNextStartedActivity().getDataString());

        saved.findViewById(R.id.button_create_new).performClick();
        Intent anew = shadowOf(saved).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), anew.getComponent().getClassName());
        // CLEAR_TASK makes the start screen replace the task instead of stacking on top of the
        // result screen.
        assertTrue((anew.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void cameraWithoutLicenceShowsTheLicenceMessage() {
        // There is no ShadowPESDK on this test, so the real licence check runs, and MainActivity
        // launches the camera preview during setup.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraPreviewActivity.class.getName(), camera.getComponent().getClassName());
        // Only created: an activity that finishes in onCreate is not started.
        Activity preview = Robolectric.buildActivity(CameraPreviewActivity.class, camera).create().get();
        // The preview reacts to the missing licence by starting LicenseActivity and finishing
        // itself.
        Intent licence = shadowOf(preview).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), licence.getComponent().getClassName());
        assertTrue(preview.isFinishing());

        Activity screen = Robolectric.buildActivity(LicenseActivity.class, licence).setup().get();
        String message = ((TextView) screen.findViewById(R.id.lb_license)).getText().toString();
        // The whole message is the failure text, so a mismatch shows what was actually displayed.
        assertTrue(message, message.contains("licence do not cover the feature"));
    }

    private static File jpeg(File file, int color) throws Exception {
        // Writes a 64×48 bitmap of one colour as a quality 90 JPEG. The stream is closed even if
        // compress throws, and the same file is returned so a call can be nested.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Runs the main looper (and lets background work go on) until the condition holds, 10 s at most. */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Checks once before any pumping, so a condition that already holds costs no wait.
        boolean met = condition.call();
        for (int i = 0; i < 500 && !met; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // idleFor only advances the looper's clock; the real sleep gives background threads
            // time to finish their work.
            Thread.sleep(10);
            met = condition.call();
        }
        // Fails with "timed out" if the condition still does not hold after 500 rounds.
        assertTrue("timed out", met);
    }

    /** The adapter of the overlay panel's list. */
    private static DataSourceListAdapter overlayList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof DataSourceListAdapter) {
            DataSourceListAdapter adapter = (DataSourceListAdapter) ((RecyclerView) view).getAdapter();
            // A list matches only if its adapter is a DataSourceListAdapter whose first entity is
            // an OverlayConfig, so other lists are skipped and empty ones never match.
            if (adapter.getItemCount() > 0 && adapter.getEntityAt(0) instanceof OverlayConfig) {
                return adapter;
            }
        }
        // Depth-first search in child order that returns the first match, or null if none is
        // found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DataSourceListAdapter found = overlayList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RatingBar findRatingBar(View view) {
        // Depth-first search in child order; it returns the first RatingBar found, or null.
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RatingBar found = findRatingBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Runs the photo editor on top of ImgLyActivity. After the base class sets up the state, it opens
 * the main tool menu and listens to EditorMenuState events. Accept and cancel close the open tool,
 * and close returns RESULT_CANCELED. Save starts an export whose callback writes the edit state,
 * fills the result intent and hands over to the saved-image screen.
 */
package ht.com.aov_analog.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import ht.com.aov_analog.R;
import ht.com.aov_analog.main.ImageSavedActivity;
import ht.com.aov_analog.sdk.models.chunk.SourceRequestAnswerI;
import ht.com.aov_analog.sdk.models.state.EditorLoadSettings;
import ht.com.aov_analog.sdk.models.state.EditorMenuState;
import ht.com.aov_analog.sdk.models.state.EditorSaveSettings;
import ht.com.aov_analog.sdk.models.state.ProgressState;
import ht.com.aov_analog.sdk.models.state.manager.EventListenerInterface;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.operator.export.Operator;
import ht.com.aov_analog.sdk.tools.EditorToolMenu;
import ht.com.aov_analog.serializer.PESDKFileWriter;

import java.io.File;
import java.io.IOException;

/**
 * The photo editor: shows the editor layout, opens the tool menu and answers the title bar's
 * accept, cancel, save and close clicks.
 */
public class PhotoEditorActivity extends ImgLyActivity implements EventListenerInterface<EditorMenuState.Event> {

    /**
     * Null until onCreate gets past the licence check; onDestroy relies on that.
     */
    private EditorMenuState menuState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The licence screen has taken over.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.imgly_activity_photo_editor);
        menuState = getStateHandler().getStateModel(EditorMenuState.class);
        menuState.addCallback(this);
        menuState.openMainTool(new EditorToolMenu());
    }

    @Override
    protected void onDestroy() {
        // menuState is still null when onCreate returned early for the licence screen, so there is
        // then no callback to remove.
        if (menuState != null) {
            menuState.removeCallback(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStateChangeEvent(EditorMenuState.Event event) {
        // Events not named here reach default and are ignored.
        switch (event) {
            case ACCEPT_CLICKED:
                menuState.closeToolAndAccept();
                break;
            case CANCEL_CLICKED:
                menuState.closeToolAndRevert();
                break;
            case SAVE_CLICKED:
                saveImage();
                break;
            case CLOSE_CLICKED:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Exports every edit, then writes the edit state, returns the paths as the camera does and shows
     * the result screen.
     */
    private void saveImage() {
        getStateHandler().getStateModel(EditorSaveSettings.class).saveImage(new Operator.Callback() {
            @Override
            public void onOperatorResult(Operator operator, SourceRequestAnswerI sourceRequestAnswer) {
                // The callback reads its state from the operator's handler rather than the
                // activity's. It keeps source and result as finals so the UI-thread runnable below
                // can use them.
                StateHandler stateHandler = operator.getStateHandler();
                EditorSaveSettings saveSettings = stateHandler.getStateModel(EditorSaveSettings.class);
                final String source = stateHandler.getStateModel(EditorLoadSettings.class).getImageSourcePath();
                final String result = saveSettings.generateOutputFilePath();
                // As the camera does, the edit state replaces the one settings file in the storage
                // root on every export; write errors are ignored.
                try {
                    new PESDKFileWriter(stateHandler.createSettingsListDump())
                            .writeJson(new File(Environment.getExternalStorageDirectory(), "staveState.pesdk"));
                } catch (IOException ignored) {
                }
                final Intent data = new Intent();
                data.putExtra("RESULT_IMAGE_PATH", result);
                // The source path is returned only for the two policies that keep the source
                // image; any other policy sends the result path alone.
                switch (saveSettings.getSavePolicy()) {
                    case KEEP_SOURCE_AND_CREATE_OUTPUT_IF_NECESSARY:
                    case KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT:
                        data.putExtra("SOURCE_IMAGE_PATH", source);
                        break;
                    default:
                        break;
                }
                // runOnUiThread runs the block at once when called on the main thread and posts it
                // otherwise. So whichever thread delivers the export result, the progress update,
                // result and navigation happen on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getStateHandler().getStateModel(ProgressState.class).notifyExportFinish();
                        // setResult comes before finish, so the caller of startActivityForResult
                        // receives RESULT_OK with the paths. The saved-image screen started here
                        // gets only the result path.
                        setResult(RESULT_OK, data);
                        startActivity(new Intent(PhotoEditorActivity.this, ImageSavedActivity.class)
                                .putExtra("RESULT_IMAGE_PATH", result));
                        finish();
                    }
                });
            }
        });
    }
}

/*
 * Same pattern as the camera builder: the intent targets PhotoEditorActivity, the settings go in
 * under ImgLyActivity.SETTINGS_LIST, and the caller's requestCode comes back with the editor's
 * result.
 */
package ht.com.aov_analog.ui.activities;

import android.app.Activity;
import android.content.Intent;

import ht.com.aov_analog.sdk.models.state.manager.SettingsList;

/**
 * Opens the photo editor on the given settings.
 */
public class PhotoEditorBuilder {

    private final Intent intent;

    public PhotoEditorBuilder(Activity activity) {
        intent = new Intent(activity, PhotoEditorActivity.class);
    }

    public PhotoEditorBuilder setSettingsList(SettingsList settingsList) {
        intent.putExtra(ImgLyActivity.SETTINGS_LIST, settingsList);
        return this;
    }

    /**
     * The builder can launch again; the same intent is reused as it stands.
     */
    public void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}

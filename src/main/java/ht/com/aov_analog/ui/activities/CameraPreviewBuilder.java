/*
 * Builds the intent for CameraPreviewActivity step by step: the constructor fixes the target,
 * setSettingsList stores the settings as a parcelable extra, and startActivityForResult launches
 * it from the given activity.
 */
package ht.com.aov_analog.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import ht.com.aov_analog.sdk.models.state.manager.SettingsList;

/**
 * Opens the camera screen ({@link CameraPreviewActivity}) with a {@link SettingsList}.
 */
public class CameraPreviewBuilder {

    private final Intent intent;

    public CameraPreviewBuilder(@NonNull Activity activity) {
        intent = new Intent(activity, CameraPreviewActivity.class);
    }

    /**
     * Calling it again replaces the earlier extra under the same key.
     */
    public CameraPreviewBuilder setSettingsList(@NonNull SettingsList settingsList) {
        intent.putExtra(ImgLyActivity.SETTINGS_LIST, settingsList);
        return this;
    }

    public void startActivityForResult(@NonNull Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}

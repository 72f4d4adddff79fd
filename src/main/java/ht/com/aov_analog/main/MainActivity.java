/*
 * Opens the camera preview with fresh settings each time it resumes and finishes on most results
 * it gets back. Because onActivityResult runs before onResume, an OK result, or a cancel that
 * carries data, leaves the activity alive, and onResume then reopens the camera.
 */
package ht.com.aov_analog.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ht.com.aov_analog.sdk.models.state.manager.SettingsList;
import ht.com.aov_analog.ui.activities.CameraPreviewBuilder;

public class MainActivity extends Activity {
    public static int CAMERA_PREVIEW_RESULT = 1;
    private static final String FOLDER = "Camera";
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Prepare the SettingsList
        final SettingsList settingsList = Constant.configSettingList("");
        // Open the camera preview
        new CameraPreviewBuilder(this)
                .setSettingsList(settingsList)
                .startActivityForResult(this,CAMERA_PREVIEW_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only wrong codes or non-OK results enter here, e.g. back pressed in the camera gives
        // RESULT_CANCELED with null data, which finishes the activity.
        if(resultCode != Activity.RESULT_OK || requestCode != CAMERA_PREVIEW_RESULT){
            if(resultCode == Activity.RESULT_CANCELED && requestCode == CAMERA_PREVIEW_RESULT && data!=null){
                data.getStringExtra("SOURCE_IMAGE_PATH");
            }
            else {
                finish();
            }
        }
    }
}

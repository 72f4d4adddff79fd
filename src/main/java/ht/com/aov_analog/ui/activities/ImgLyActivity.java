package ht.com.aov_analog.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ht.com.aov_analog.main.LicenseActivity;
import ht.com.aov_analog.sdk.models.constant.ERROR;
import ht.com.aov_analog.sdk.models.state.PESDKConfig;
import ht.com.aov_analog.sdk.models.state.manager.SettingsList;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;

/**
 * Base of the camera and editor screens. It builds the StateHandler from the SettingsList handed in
 * the intent. When the licence does not cover a feature the config needs, it shows the licence
 * message screen and finishes.
 */
public class ImgLyActivity extends AppCompatActivity {

    /**
     * Intent extra holding the {@link SettingsList}.
     */
    public static final String SETTINGS_LIST = "SETTINGS_LIST";

    private StateHandler stateHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsList settingsList = getIntent().getParcelableExtra(SETTINGS_LIST);
        try {
            stateHandler = new StateHandler(this, settingsList);
            // Builds the config and with it every tool, each of which checks the licence.
            getConfig();
        } catch (RuntimeException e) {
            ERROR.LincenceDoNotCoverFeatureExeption licenceError = findLicenceError(e);
            if (licenceError == null) {
                throw e;
            }
            Intent intent = new Intent(this, LicenseActivity.class);
            intent.putExtra("message", licenceError.getMessage());
            startActivity(intent);
            finish();
        }
    }

    private static ERROR.LincenceDoNotCoverFeatureExeption findLicenceError(Throwable e) {
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            if (cause instanceof ERROR.LincenceDoNotCoverFeatureExeption) {
                return (ERROR.LincenceDoNotCoverFeatureExeption) cause;
            }
        }
        return null;
    }

    public StateHandler getStateHandler() {
        return stateHandler;
    }

    public PESDKConfig getConfig() {
        return stateHandler.getStateModel(PESDKConfig.class);
    }
}

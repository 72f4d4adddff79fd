/*
 * Static helpers and keys shared by the app's screens: preference key names, the billing public
 * key that Application returns to Billing, a connectivity check, a Play Store launcher with a web
 * fallback, the factory for camera and editor settings, and dp/px conversion. configSettingList
 * reads the JPEG quality from the "imgLyPreferences" file, the same file other screens use.
 */
package ht.com.aov_analog.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.sdk.models.constant.Directory;
import ht.com.aov_analog.sdk.models.state.CameraSettings;
import ht.com.aov_analog.sdk.models.state.EditorLoadSettings;
import ht.com.aov_analog.sdk.models.state.EditorSaveSettings;
import ht.com.aov_analog.sdk.models.state.manager.SettingsList;

public class Constant  {

    /**
     * Folder under DCIM where both camera shots and edited images are exported.
     */
    public static final String FOLDER = "Analog";
        public static String keyRate = "keyRate";
    public static String keyAutoSave = "keyAutoSave";
    public static String keySaveOriginalImage = "keySaveOriginalImage";
    public static String keyOutputQuanlity = "keyOutputQuanlity";

    public static String keyLicense = "license_checker";
    public static String keyUnlock = "unlockallthingsisreal";
    // license keys
        public static String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkYlkyu8AjNQt98N4" +
            "gbyEuqrWg4fT733ZDFUjIwPxX8Vy/HGCWbsgaKHRPeP76+UjG7KtJ6XSoZ8YUArSHbST+ltPhd9KPJlQwlxc" +
            "RnhvIm9kunK8OoKmO2TfASKSCnNk8CA3yIkibI0A1Do73T3Ob4czMTyJ9TsegQeXst1zOUP7X/9WK6Frv1mY" +
            "kf1ipXmM+AuiK3lVqxQ7D/C3XfoYchRehyR22umwEjx2luGOVfR2ehAwDq0msfpTkMZJi2bhhHBXkoEZHR5p" +

            "WFr/S08TQ1QhNDxkLQqiqz8ot0OpBtpMufk4+TvPN00NRhHm9TT7QX/qp39+SYP0qHB1PFVi3QIDAQAB";

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A connecting network also counts as online, so a request made right after may still
        // fail.
        if(netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public static void openRateScreen(Context context, String packageName){
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page off the back stack; NEW_DOCUMENT with MULTIPLE_TASK
        // opens it in a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Used when no installed app handles the market: scheme; the same package id goes into
            // the web URL instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
    public static SettingsList configSettingList(String path){
        SharedPreferences preferences = PESDK.getAppContext().getSharedPreferences("imgLyPreferences",
                Context.MODE_PRIVATE);
        // Falls back to 100 when no quality was ever saved.
        int value = preferences.getInt(keyOutputQuanlity, 100);
        final SettingsList settingsList = new SettingsList();
        // A null or empty path leaves the source image unset; the callers shown pass "".
        if(path != null && path.length()> 0) {
            settingsList.getSettingsModel(EditorLoadSettings.class).setImageSourcePath(path, true);
        }
        // Camera shots get the prefix "camera_" and edited images "analog_", both in DCIM/Analog;
        // the edited image keeps its source and always writes a new output file.
        settingsList.getSettingsModel(CameraSettings.class)
                .setExportDir(Directory.DCIM, FOLDER)
                .setExportPrefix("camera_")
                .getSettingsModel(EditorSaveSettings.class)
                .setExportDir(Directory.DCIM, FOLDER)
                .setExportPrefix("analog_")
                .setJpegQuality(value,true)
                .setSavePolicy(
                        EditorSaveSettings.SavePolicy.KEEP_SOURCE_AND_CREATE_ALWAYS_OUTPUT);
        return settingsList;
    }
    public static int dpToPx(int dp, Context myContext) {
        // The cast truncates: 10 dp at density 2.625 gives 26.25, returned as 26.
        return (int) (dp * myContext.getResources().getDisplayMetrics().density);

    }

    public static int pxToDp(int px, Context myContext) {
        // Also truncates: 27 px at density 2.625 gives about 10.29, returned as 10.
        return (int) (px / myContext.getResources().getDisplayMetrics().density);
    }
}

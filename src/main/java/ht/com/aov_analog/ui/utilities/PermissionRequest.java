package ht.com.aov_analog.ui.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission helper.
 */
public class PermissionRequest {

    /**
     * @return true if every one of the permissions is granted to the app.
     */
    public static boolean hasAllPermission(@NonNull Context context, @NonNull String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Activities hand their permission results on to here. The app asks for no runtime permission
     * itself, so there is no pending {@link Response} to answer.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /**
     * Told whether the permissions asked for were granted.
     */
    public interface Response {
        void permissionGranted();

        void permissionDenied();
    }
}

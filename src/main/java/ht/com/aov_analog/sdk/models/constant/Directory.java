/*
 * Typed constants for public storage directories: three wrap the platform's Environment directory
 * names, and DOCUMENTS uses a literal name in a subclass marked as requiring API 19.
 */
package ht.com.aov_analog.sdk.models.constant;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;

@SuppressLint("unused")
public class Directory {
    public static final EnvironmentDir DCIM = new EnvironmentDir(Environment.DIRECTORY_DCIM);
    public static final EnvironmentDir DOWNLOADS = new EnvironmentDir(Environment.DIRECTORY_DOWNLOADS);
    public static final EnvironmentDir PICTURES = new EnvironmentDir(Environment.DIRECTORY_PICTURES);
    /**
     * Built from a literal string instead of an Environment field; the RequiresApi marker on both
     * this field and its class lets lint flag use below KitKat.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public static final EnvironmentDirApi19 DOCUMENTS = new EnvironmentDirApi19("Documents");

    public static class EnvironmentDir {
        public final String dir;

        /**
         * The constructor is package-private, so new directory constants can only be made inside
         * this package.
         */
        EnvironmentDir(String dir) {
            this.dir = dir;
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public static class EnvironmentDirApi19 extends EnvironmentDir {
        EnvironmentDirApi19(String dir) {
            super(dir);
        }
    }
}

package ht.com.aov_analog;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

import ht.com.aov_analog.authorization.Feature;

/**
 * Process-wide access to the application context, its resources and the shared RenderScript
 * context. {@link #init(Application)} must run first (main.Application does it in onCreate).
 */
public class PESDK {
    private static final String PREFERENCES = "imgLyPreferences";
    private static final String KEY_SAVED_EDITS = "SAVED_EDITS";

    private static Context appContext;
    private static RenderScript rsContext;

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Resources getAppResource() {
        return appContext.getResources();
    }

    /**
     * One RenderScript context for the whole process, created on first use.
     */
    public static synchronized RenderScript getAppRsContext() {
        if (rsContext == null) {
            rsContext = RenderScript.create(appContext);
        }
        return rsContext;
    }

    /**
     * Licence check. The app holds no licence, so no feature is ever granted.
     */
    public static boolean hasFeature(Feature feature) {
        return false;
    }

    /**
     * Called after an edited image was written; counts the saved edits in the preferences.
     */
    public static void saveEdit() {
        SharedPreferences preferences = appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit().putInt(KEY_SAVED_EDITS, preferences.getInt(KEY_SAVED_EDITS, 0) + 1).apply();
    }
}

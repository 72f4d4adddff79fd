/*
 * Measures elapsed milliseconds since start and logs them with a label.
 */
package ht.com.aov_analog.sdk.utils;

import android.os.SystemClock;
import android.util.Log;

/**
 * method performance counter.
 */

public class TimeIt {

    private long time = 0;
    private String name = "";

    /**
     * Returns this for chaining; each count measures from the latest start.
     */
    public TimeIt start(String name) {
        this.name = name;
        time = SystemClock.elapsedRealtime();
        return this;
    }

    public void count() {
        Log.i("time", "time: " + (SystemClock.elapsedRealtime() - time) + " name: " + name);
    }

}

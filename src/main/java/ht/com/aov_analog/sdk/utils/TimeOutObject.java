package ht.com.aov_analog.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.WeakHashMap;

/**
 * Debounced callback on the main thread: {@link #setTimeOut(int, Object)} (re)starts a timer for
 * the given object, and the callback runs once for it when no further call came in time.
 * One instance may serve many objects; each object has its own timer.
 *
 * @param <T> type of the objects handed to the callback.
 */
public class TimeOutObject<T> {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final WeakHashMap<T, Runnable> pending = new WeakHashMap<>();
    private Callback<T> callback;

    public TimeOutObject<T> setCallback(Callback<T> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Runs the callback for object after timeOut milliseconds, cancelling a timer still pending
     * for the same object.
     */
    public synchronized void setTimeOut(int timeOut, final T object) {
        Runnable runnable = pending.get(object);
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    synchronized (TimeOutObject.this) {
                        pending.remove(object);
                    }
                    callback.onTimeOut(object);
                }
            };
            pending.put(object, runnable);
        } else {
            mainHandler.removeCallbacks(runnable);
        }
        mainHandler.postDelayed(runnable, timeOut);
    }

    public interface Callback<T> {
        void onTimeOut(T object);
    }
}

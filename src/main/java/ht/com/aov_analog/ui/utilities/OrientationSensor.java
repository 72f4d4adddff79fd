/*
 * Keeps one process-wide orientation, updated from an OrientationEventListener on the app context
 * and sent to the registered listeners on each change. start replaces any running sensor listener
 * and resets the orientation to portrait; stop disables the sensor listener. The listener list is
 * copy-on-write, so a listener can be added or removed while a change is being delivered.
 * screenOrientation is volatile, so getScreenOrientation sees the latest value from any thread.
 */
package ht.com.aov_analog.ui.utilities;

import android.hardware.SensorManager;
import android.support.annotation.NonNull;
import android.view.OrientationEventListener;

import ht.com.aov_analog.PESDK;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports the device orientation, in steps of 90 degrees, to the auto rotating widgets. With
 * {@link SCREEN_ROTATION_MODE#FIXED_ORIENTATION} the orientation stays portrait.
 */
public class OrientationSensor {

    public enum SCREEN_ROTATION_MODE {
        SENSOR_ALWAYS,
        FIXED_ORIENTATION
    }

    /**
     * Orientation of the device; the rotation is the view rotation that keeps content upright.
     */
    public enum ScreenOrientation {
        PORTRAIT(0),
        LANDSCAPE(270),
        REVERSED_PORTRAIT(180),
        REVERSED_LANDSCAPE(90);

        private final int rotation;

        ScreenOrientation(int rotation) {
            this.rotation = rotation;
        }

        public int getRotation() {
            return rotation;
        }

        /**
         * Nearest orientation for a sensor angle in degrees (clockwise device turn), e.g. 80 gives
         * LANDSCAPE.
         */
        static ScreenOrientation fromSensorAngle(int angle) {
            // Adding 45 rounds to the nearest quarter turn, and % 4 folds the top range back to
            // portrait. For example, 80 gives 125 / 90 = 1, LANDSCAPE; 44 gives 0, PORTRAIT; 350
            // gives 395 / 90 = 4, and 4 % 4 = 0, PORTRAIT.
            switch (((angle + 45) / 90) % 4) {
                case 1:
                    return LANDSCAPE;
                case 2:
                    return REVERSED_PORTRAIT;
                case 3:
                    return REVERSED_LANDSCAPE;
                default:
                    return PORTRAIT;
            }
        }
    }

    public interface OrientationListener {
        void onOrientationChange(@NonNull ScreenOrientation screenOrientation);
    }

    /**
     * Created lazily by the synchronized getInstance, so only one instance exists.
     */
    private static OrientationSensor instance;

    private final CopyOnWriteArrayList<OrientationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile ScreenOrientation screenOrientation = ScreenOrientation.PORTRAIT;
    private OrientationEventListener sensorListener;

    public static synchronized OrientationSensor getInstance() {
        if (instance == null) {
            instance = new OrientationSensor();
        }
        return instance;
    }

    @NonNull
    public static ScreenOrientation getScreenOrientation() {
        return getInstance().screenOrientation;
    }

    public void addListener(OrientationListener listener) {
        // addIfAbsent means a listener added twice still gets one call per change.
        listeners.addIfAbsent(listener);
    }

    public void removeListener(OrientationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts listening to the sensor unless the mode keeps the orientation fixed.
     */
    public synchronized void start(SCREEN_ROTATION_MODE mode) {
        // Stopping first leaves at most one sensor listener enabled; the reset to portrait
        // notifies listeners only if the orientation was something else.
        stop();
        setOrientation(ScreenOrientation.PORTRAIT);
        if (mode == SCREEN_ROTATION_MODE.SENSOR_ALWAYS) {
            sensorListener = new OrientationEventListener(PESDK.getAppContext(), SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int angle) {
                    // ORIENTATION_UNKNOWN is reported when the device lies near flat; the last
                    // orientation is kept then.
                    if (angle != ORIENTATION_UNKNOWN) {
                        setOrientation(ScreenOrientation.fromSensorAngle(angle));
                    }
                }
            };
            sensorListener.enable();
        }
    }

    public synchronized void stop() {
        if (sensorListener != null) {
            sensorListener.disable();
            sensorListener = null;
        }
    }

    private void setOrientation(ScreenOrientation orientation) {
        // Only a real change notifies, so repeated readings within the same quarter turn reach no
        // listener.
        if (orientation != screenOrientation) {
            screenOrientation = orientation;
            for (OrientationListener listener : listeners) {
                listener.onOrientationChange(orientation);
            }
        }
    }
}

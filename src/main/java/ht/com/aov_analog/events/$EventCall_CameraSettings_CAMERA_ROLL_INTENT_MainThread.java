package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of CameraSettings_CAMERA_ROLL_INTENT, run on the main thread.
 */
public interface $EventCall_CameraSettings_CAMERA_ROLL_INTENT_MainThread<T> {

    void $callEvent_CameraSettings_CAMERA_ROLL_INTENT_MainThread(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_CameraSettings_CAMERA_ROLL_INTENT_MainThread for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_CameraSettings_CAMERA_ROLL_INTENT_MainThread handler = ($EventCall_CameraSettings_CAMERA_ROLL_INTENT_MainThread) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_CameraSettings_CAMERA_ROLL_INTENT_MainThread(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "CameraSettings_CAMERA_ROLL_INTENT handler failed", e);
                }
            }
        }
    };
}

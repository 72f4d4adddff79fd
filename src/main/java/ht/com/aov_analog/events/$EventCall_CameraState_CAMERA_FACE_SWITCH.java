package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of CameraState_CAMERA_FACE_SWITCH, run on the firing thread.
 */
public interface $EventCall_CameraState_CAMERA_FACE_SWITCH<T> {

    void $callEvent_CameraState_CAMERA_FACE_SWITCH(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_CameraState_CAMERA_FACE_SWITCH for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_CameraState_CAMERA_FACE_SWITCH handler = ($EventCall_CameraState_CAMERA_FACE_SWITCH) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_CameraState_CAMERA_FACE_SWITCH(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "CameraState_CAMERA_FACE_SWITCH handler failed", e);
                }
            }
        }
    };
}

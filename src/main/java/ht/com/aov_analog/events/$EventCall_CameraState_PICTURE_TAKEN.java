package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of CameraState_PICTURE_TAKEN, run on the firing thread.
 */
public interface $EventCall_CameraState_PICTURE_TAKEN<T> {

    void $callEvent_CameraState_PICTURE_TAKEN(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_CameraState_PICTURE_TAKEN for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_CameraState_PICTURE_TAKEN handler = ($EventCall_CameraState_PICTURE_TAKEN) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_CameraState_PICTURE_TAKEN(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "CameraState_PICTURE_TAKEN handler failed", e);
                }
            }
        }
    };
}

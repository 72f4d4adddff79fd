package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of CameraState_HDR_MODE, run on the firing thread.
 */
public interface $EventCall_CameraState_HDR_MODE<T> {

    void $callEvent_CameraState_HDR_MODE(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_CameraState_HDR_MODE for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_CameraState_HDR_MODE handler = ($EventCall_CameraState_HDR_MODE) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_CameraState_HDR_MODE(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "CameraState_HDR_MODE handler failed", e);
                }
            }
        }
    };
}

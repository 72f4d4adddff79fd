package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of TransformSettings_ORIENTATION, run on the firing thread.
 */
public interface $EventCall_TransformSettings_ORIENTATION<T> {

    void $callEvent_TransformSettings_ORIENTATION(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_TransformSettings_ORIENTATION for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_TransformSettings_ORIENTATION handler = ($EventCall_TransformSettings_ORIENTATION) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_TransformSettings_ORIENTATION(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "TransformSettings_ORIENTATION handler failed", e);
                }
            }
        }
    };
}

package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of ColorAdjustmentSettings_EXPOSURE, run on the firing thread.
 */
public interface $EventCall_ColorAdjustmentSettings_EXPOSURE<T> {

    void $callEvent_ColorAdjustmentSettings_EXPOSURE(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_ColorAdjustmentSettings_EXPOSURE for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_ColorAdjustmentSettings_EXPOSURE handler = ($EventCall_ColorAdjustmentSettings_EXPOSURE) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_ColorAdjustmentSettings_EXPOSURE(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "ColorAdjustmentSettings_EXPOSURE handler failed", e);
                }
            }
        }
    };
}

package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of ColorAdjustmentSettings_SATURATION, run on the main thread.
 */
public interface $EventCall_ColorAdjustmentSettings_SATURATION_MainThread<T> {

    void $callEvent_ColorAdjustmentSettings_SATURATION_MainThread(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_ColorAdjustmentSettings_SATURATION_MainThread for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_ColorAdjustmentSettings_SATURATION_MainThread handler = ($EventCall_ColorAdjustmentSettings_SATURATION_MainThread) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_ColorAdjustmentSettings_SATURATION_MainThread(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "ColorAdjustmentSettings_SATURATION handler failed", e);
                }
            }
        }
    };
}

package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of ColorAdjustmentSettings_HIGHLIGHT, run on the firing thread.
 */
public interface $EventCall_ColorAdjustmentSettings_HIGHLIGHT<T> {

    void $callEvent_ColorAdjustmentSettings_HIGHLIGHT(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_ColorAdjustmentSettings_HIGHLIGHT for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_ColorAdjustmentSettings_HIGHLIGHT handler = ($EventCall_ColorAdjustmentSettings_HIGHLIGHT) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_ColorAdjustmentSettings_HIGHLIGHT(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "ColorAdjustmentSettings_HIGHLIGHT handler failed", e);
                }
            }
        }
    };
}

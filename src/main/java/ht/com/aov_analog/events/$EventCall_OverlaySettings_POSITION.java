package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of OverlaySettings_POSITION, run on the firing thread.
 */
public interface $EventCall_OverlaySettings_POSITION<T> {

    void $callEvent_OverlaySettings_POSITION(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_OverlaySettings_POSITION for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_OverlaySettings_POSITION handler = ($EventCall_OverlaySettings_POSITION) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_OverlaySettings_POSITION(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "OverlaySettings_POSITION handler failed", e);
                }
            }
        }
    };
}

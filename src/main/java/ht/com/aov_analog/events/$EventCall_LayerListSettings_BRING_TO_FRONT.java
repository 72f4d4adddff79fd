package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of LayerListSettings_BRING_TO_FRONT, run on the firing thread.
 */
public interface $EventCall_LayerListSettings_BRING_TO_FRONT<T> {

    void $callEvent_LayerListSettings_BRING_TO_FRONT(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_LayerListSettings_BRING_TO_FRONT for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_LayerListSettings_BRING_TO_FRONT handler = ($EventCall_LayerListSettings_BRING_TO_FRONT) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_LayerListSettings_BRING_TO_FRONT(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "LayerListSettings_BRING_TO_FRONT handler failed", e);
                }
            }
        }
    };
}

package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of TextLayerSettings_CONFIG, run on the firing thread.
 */
public interface $EventCall_TextLayerSettings_CONFIG<T> {

    void $callEvent_TextLayerSettings_CONFIG(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_TextLayerSettings_CONFIG for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_TextLayerSettings_CONFIG handler = ($EventCall_TextLayerSettings_CONFIG) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_TextLayerSettings_CONFIG(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "TextLayerSettings_CONFIG handler failed", e);
                }
            }
        }
    };
}

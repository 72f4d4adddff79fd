package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of LayerListSettings_REMOVE_LAYER, run on the main thread.
 */
public interface $EventCall_LayerListSettings_REMOVE_LAYER_MainThread<T> {

    void $callEvent_LayerListSettings_REMOVE_LAYER_MainThread(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_LayerListSettings_REMOVE_LAYER_MainThread for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_LayerListSettings_REMOVE_LAYER_MainThread handler = ($EventCall_LayerListSettings_REMOVE_LAYER_MainThread) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_LayerListSettings_REMOVE_LAYER_MainThread(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "LayerListSettings_REMOVE_LAYER handler failed", e);
                }
            }
        }
    };
}

package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of TransformSettings_STATE_REVERTED, run on the main thread.
 */
public interface $EventCall_TransformSettings_STATE_REVERTED_MainThread<T> {

    void $callEvent_TransformSettings_STATE_REVERTED_MainThread(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_TransformSettings_STATE_REVERTED_MainThread for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_TransformSettings_STATE_REVERTED_MainThread handler = ($EventCall_TransformSettings_STATE_REVERTED_MainThread) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_TransformSettings_STATE_REVERTED_MainThread(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "TransformSettings_STATE_REVERTED handler failed", e);
                }
            }
        }
    };
}

package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of ProgressState_STATE_REVERTED, run on the firing thread.
 */
public interface $EventCall_ProgressState_STATE_REVERTED<T> {

    void $callEvent_ProgressState_STATE_REVERTED(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_ProgressState_STATE_REVERTED for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_ProgressState_STATE_REVERTED handler = ($EventCall_ProgressState_STATE_REVERTED) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_ProgressState_STATE_REVERTED(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "ProgressState_STATE_REVERTED handler failed", e);
                }
            }
        }
    };
}

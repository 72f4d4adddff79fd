package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of HistoryState_CURRENT_STATE_UPDATED, run on the firing thread.
 */
public interface $EventCall_HistoryState_CURRENT_STATE_UPDATED<T> {

    void $callEvent_HistoryState_CURRENT_STATE_UPDATED(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_HistoryState_CURRENT_STATE_UPDATED for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_HistoryState_CURRENT_STATE_UPDATED handler = ($EventCall_HistoryState_CURRENT_STATE_UPDATED) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_HistoryState_CURRENT_STATE_UPDATED(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "HistoryState_CURRENT_STATE_UPDATED handler failed", e);
                }
            }
        }
    };
}

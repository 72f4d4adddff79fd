package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of HistoryState_HISTORY_LEVEL_LIST_CREATED, run on the firing thread.
 */
public interface $EventCall_HistoryState_HISTORY_LEVEL_LIST_CREATED<T> {

    void $callEvent_HistoryState_HISTORY_LEVEL_LIST_CREATED(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_HistoryState_HISTORY_LEVEL_LIST_CREATED for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_HistoryState_HISTORY_LEVEL_LIST_CREATED handler = ($EventCall_HistoryState_HISTORY_LEVEL_LIST_CREATED) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_HistoryState_HISTORY_LEVEL_LIST_CREATED(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "HistoryState_HISTORY_LEVEL_LIST_CREATED handler failed", e);
                }
            }
        }
    };
}

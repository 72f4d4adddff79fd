package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of HistoryState_HISTORY_LEVEL_LIST_CREATED, run on the main thread.
 */
public interface $EventCall_HistoryState_HISTORY_LEVEL_LIST_CREATED_MainThread<T> {

    void $callEvent_HistoryState_HISTORY_LEVEL_LIST_CREATED_MainThread(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_HistoryState_HISTORY_LEVEL_LIST_CREATED_MainThread for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_HistoryState_HISTORY_LEVEL_LIST_CREATED_MainThread handler = ($EventCall_HistoryState_HISTORY_LEVEL_LIST_CREATED_MainThread) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_HistoryState_HISTORY_LEVEL_LIST_CREATED_MainThread(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "HistoryState_HISTORY_LEVEL_LIST_CREATED handler failed", e);
                }
            }
        }
    };
}

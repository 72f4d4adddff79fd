package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of HistoryState_REDO, run on the main thread.
 */
public interface $EventCall_HistoryState_REDO_MainThread<T> {

    void $callEvent_HistoryState_REDO_MainThread(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_HistoryState_REDO_MainThread for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_HistoryState_REDO_MainThread handler = ($EventCall_HistoryState_REDO_MainThread) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_HistoryState_REDO_MainThread(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "HistoryState_REDO handler failed", e);
                }
            }
        }
    };
}

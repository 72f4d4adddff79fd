package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of HistoryState_UNDO, run on the firing thread.
 */
public interface $EventCall_HistoryState_UNDO<T> {

    void $callEvent_HistoryState_UNDO(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_HistoryState_UNDO for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_HistoryState_UNDO handler = ($EventCall_HistoryState_UNDO) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_HistoryState_UNDO(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "HistoryState_UNDO handler failed", e);
                }
            }
        }
    };
}

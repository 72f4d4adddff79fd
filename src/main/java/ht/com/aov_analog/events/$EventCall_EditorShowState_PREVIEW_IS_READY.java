package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of EditorShowState_PREVIEW_IS_READY, run on the firing thread.
 */
public interface $EventCall_EditorShowState_PREVIEW_IS_READY<T> {

    void $callEvent_EditorShowState_PREVIEW_IS_READY(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_EditorShowState_PREVIEW_IS_READY for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_EditorShowState_PREVIEW_IS_READY handler = ($EventCall_EditorShowState_PREVIEW_IS_READY) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_EditorShowState_PREVIEW_IS_READY(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "EditorShowState_PREVIEW_IS_READY handler failed", e);
                }
            }
        }
    };
}

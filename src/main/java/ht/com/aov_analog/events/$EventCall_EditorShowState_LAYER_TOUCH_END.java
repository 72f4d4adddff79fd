package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of EditorShowState_LAYER_TOUCH_END, run on the firing thread.
 */
public interface $EventCall_EditorShowState_LAYER_TOUCH_END<T> {

    void $callEvent_EditorShowState_LAYER_TOUCH_END(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_EditorShowState_LAYER_TOUCH_END for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_EditorShowState_LAYER_TOUCH_END handler = ($EventCall_EditorShowState_LAYER_TOUCH_END) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_EditorShowState_LAYER_TOUCH_END(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "EditorShowState_LAYER_TOUCH_END handler failed", e);
                }
            }
        }
    };
}

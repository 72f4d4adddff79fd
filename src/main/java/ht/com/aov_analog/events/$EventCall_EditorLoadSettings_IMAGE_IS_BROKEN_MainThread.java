package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of EditorLoadSettings_IMAGE_IS_BROKEN, run on the main thread.
 */
public interface $EventCall_EditorLoadSettings_IMAGE_IS_BROKEN_MainThread<T> {

    void $callEvent_EditorLoadSettings_IMAGE_IS_BROKEN_MainThread(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_EditorLoadSettings_IMAGE_IS_BROKEN_MainThread for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_EditorLoadSettings_IMAGE_IS_BROKEN_MainThread handler = ($EventCall_EditorLoadSettings_IMAGE_IS_BROKEN_MainThread) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_EditorLoadSettings_IMAGE_IS_BROKEN_MainThread(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "EditorLoadSettings_IMAGE_IS_BROKEN handler failed", e);
                }
            }
        }
    };
}

package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of EditorLoadSettings_SOURCE_IMAGE_INFO, run on the firing thread.
 */
public interface $EventCall_EditorLoadSettings_SOURCE_IMAGE_INFO<T> {

    void $callEvent_EditorLoadSettings_SOURCE_IMAGE_INFO(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_EditorLoadSettings_SOURCE_IMAGE_INFO for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_EditorLoadSettings_SOURCE_IMAGE_INFO handler = ($EventCall_EditorLoadSettings_SOURCE_IMAGE_INFO) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_EditorLoadSettings_SOURCE_IMAGE_INFO(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "EditorLoadSettings_SOURCE_IMAGE_INFO handler failed", e);
                }
            }
        }
    };
}

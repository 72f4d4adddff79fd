package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of EditorSaveSettings_JPEG_QUALITY, run on the firing thread.
 */
public interface $EventCall_EditorSaveSettings_JPEG_QUALITY<T> {

    void $callEvent_EditorSaveSettings_JPEG_QUALITY(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_EditorSaveSettings_JPEG_QUALITY for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_EditorSaveSettings_JPEG_QUALITY handler = ($EventCall_EditorSaveSettings_JPEG_QUALITY) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_EditorSaveSettings_JPEG_QUALITY(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "EditorSaveSettings_JPEG_QUALITY handler failed", e);
                }
            }
        }
    };
}

package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of EditorSaveSettings_JPEG_QUALITY, run on the main thread.
 */
public interface $EventCall_EditorSaveSettings_JPEG_QUALITY_MainThread<T> {

    void $callEvent_EditorSaveSettings_JPEG_QUALITY_MainThread(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_EditorSaveSettings_JPEG_QUALITY_MainThread for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_EditorSaveSettings_JPEG_QUALITY_MainThread handler = ($EventCall_EditorSaveSettings_JPEG_QUALITY_MainThread) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_EditorSaveSettings_JPEG_QUALITY_MainThread(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "EditorSaveSettings_JPEG_QUALITY handler failed", e);
                }
            }
        }
    };
}

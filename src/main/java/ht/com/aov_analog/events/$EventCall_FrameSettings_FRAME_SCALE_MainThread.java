package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of FrameSettings_FRAME_SCALE, run on the main thread.
 */
public interface $EventCall_FrameSettings_FRAME_SCALE_MainThread<T> {

    void $callEvent_FrameSettings_FRAME_SCALE_MainThread(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_FrameSettings_FRAME_SCALE_MainThread for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_FrameSettings_FRAME_SCALE_MainThread handler = ($EventCall_FrameSettings_FRAME_SCALE_MainThread) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_FrameSettings_FRAME_SCALE_MainThread(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "FrameSettings_FRAME_SCALE handler failed", e);
                }
            }
        }
    };
}

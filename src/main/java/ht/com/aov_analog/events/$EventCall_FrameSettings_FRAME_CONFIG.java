package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of FrameSettings_FRAME_CONFIG, run on the firing thread.
 */
public interface $EventCall_FrameSettings_FRAME_CONFIG<T> {

    void $callEvent_FrameSettings_FRAME_CONFIG(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_FrameSettings_FRAME_CONFIG for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_FrameSettings_FRAME_CONFIG handler = ($EventCall_FrameSettings_FRAME_CONFIG) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_FrameSettings_FRAME_CONFIG(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "FrameSettings_FRAME_CONFIG handler failed", e);
                }
            }
        }
    };
}

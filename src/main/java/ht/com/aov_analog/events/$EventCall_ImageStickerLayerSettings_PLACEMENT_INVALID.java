package ht.com.aov_analog.events;

import android.util.Log;

import ht.com.aov_analog.sdk.models.EventCall;

import java.util.Iterator;

/**
 * Handler of ImageStickerLayerSettings_PLACEMENT_INVALID, run on the firing thread.
 */
public interface $EventCall_ImageStickerLayerSettings_PLACEMENT_INVALID<T> {

    void $callEvent_ImageStickerLayerSettings_PLACEMENT_INVALID(T target);

    /**
     * Handed an accessor implementing this interface, calls $callEvent_ImageStickerLayerSettings_PLACEMENT_INVALID for every target it holds.
     * The iteration always runs to its end (the accessor is locked until then).
     */
    EventCall CALL_INTERFACE = new EventCall() {
        @Override
        public void call(Object accessor) {
            $EventCall_ImageStickerLayerSettings_PLACEMENT_INVALID handler = ($EventCall_ImageStickerLayerSettings_PLACEMENT_INVALID) accessor;
            Iterator targets = ((Iterable) accessor).iterator();
            while (targets.hasNext()) {
                Object target = targets.next();
                if (target == null) break;
                try {
                    handler.$callEvent_ImageStickerLayerSettings_PLACEMENT_INVALID(target);
                } catch (Exception e) {
                    Log.e("PESDKEvents", "ImageStickerLayerSettings_PLACEMENT_INVALID handler failed", e);
                }
            }
        }
    };
}

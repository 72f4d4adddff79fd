/*
 * Passes TransformSettings STATE_REVERTED and ASPECT events to FrameSettings.onAspectInvalidate,
 * together with the current transform settings and config. Observers added after that state
 * already exists are brought up to date right away.
 */
package ht.com.aov_analog.sdk.models.state;

import ht.com.aov_analog.events.$EventCall_TransformSettings_ASPECT;
import ht.com.aov_analog.events.$EventCall_TransformSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventSet;

/**
 * Event accessor for {@link FrameSettings} that forwards the {@link TransformSettings} events to it.
 */
@Deprecated
public class FrameSettings_EventAccessor extends $EventSet implements $EventCall_TransformSettings_STATE_REVERTED<FrameSettings>,
        $EventCall_TransformSettings_ASPECT<FrameSettings> {

    @Override
    public synchronized void add(Object observer) {
        final FrameSettings settings = (FrameSettings) observer;
        super.add(settings);
        // When the flag at index 125 of initStates is set, the handler runs immediately, so a
        // newly added FrameSettings matches the current aspect without waiting for the next event.
        if (initStates[125]) {
            settings.onAspectInvalidate(getTransformSettings(), getPESDKConfig());
        }
    }

    @Override
    public void $callEvent_TransformSettings_STATE_REVERTED(FrameSettings observer) {
        observer.onAspectInvalidate(getTransformSettings(), getPESDKConfig());
    }

    @Override
    public void $callEvent_TransformSettings_ASPECT(FrameSettings observer) {
        observer.onAspectInvalidate(getTransformSettings(), getPESDKConfig());
    }
}

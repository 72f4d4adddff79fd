/*
 * Hands BackdropViewHolder instances to the overlay-settings event set. Each holder passed to add
 * is stored by the $EventSet base. The intensity and state-reverted events both refresh the
 * holder's value label from the current OverlaySettings on the main thread.
 */
package ht.com.aov_analog.ui.viewholder;

import ht.com.aov_analog.events.$EventCall_OverlaySettings_INTENSITY_MainThread;
import ht.com.aov_analog.events.$EventCall_OverlaySettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

@Deprecated
public class $BackdropViewHolder_EventAccessor
        extends $EventSet
        implements
        $EventCall_OverlaySettings_INTENSITY_MainThread<BackdropViewHolder>,
        $EventCall_OverlaySettings_STATE_REVERTED_MainThread<BackdropViewHolder> {

    @Override
    public synchronized void add(Object item) {
        // noinspection unchecked
        @SuppressWarnings("unchecked") final BackdropViewHolder object = (BackdropViewHolder) item;
        super.add(object);

        // See if we need to source the value at creation time.
        if (initStates[112]) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onValueChanged(getOverlaySettings());
                }
            });
        }
    }

    @Override
    public void $callEvent_OverlaySettings_INTENSITY_MainThread(BackdropViewHolder dst) {
        dst.onValueChanged(getOverlaySettings());
    }

    @Override
    public void $callEvent_OverlaySettings_STATE_REVERTED_MainThread(BackdropViewHolder dst) {
        dst.onValueChanged(getOverlaySettings());
    }
}

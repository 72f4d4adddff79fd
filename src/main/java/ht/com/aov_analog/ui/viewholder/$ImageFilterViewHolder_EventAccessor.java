/*
 * Hands ImageFilterViewHolder instances to the filter-settings event set. Each holder passed to
 * add is stored by the $EventSet base. The state-reverted and intensity events both refresh the
 * holder's value label from the current FilterSettings on the main thread.
 */
package ht.com.aov_analog.ui.viewholder;

import ht.com.aov_analog.events.$EventCall_FilterSettings_INTENSITY_MainThread;
import ht.com.aov_analog.events.$EventCall_FilterSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

@Deprecated
public class $ImageFilterViewHolder_EventAccessor
        extends $EventSet
        implements
        $EventCall_FilterSettings_STATE_REVERTED_MainThread<ImageFilterViewHolder>,
        $EventCall_FilterSettings_INTENSITY_MainThread<ImageFilterViewHolder> {

    @Override
    public synchronized void add(Object item) {
        // noinspection unchecked
        @SuppressWarnings("unchecked") final ImageFilterViewHolder object = (ImageFilterViewHolder) item;
        super.add(object);

        // See if we need to source the value at creation time.
        if (initStates[61]) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onValueChanged(getFilterSettings());
                }
            });
        }
    }

    @Override
    public void $callEvent_FilterSettings_STATE_REVERTED_MainThread(ImageFilterViewHolder dst) {
        dst.onValueChanged(getFilterSettings());
    }

    @Override
    public void $callEvent_FilterSettings_INTENSITY_MainThread(ImageFilterViewHolder dst) {
        dst.onValueChanged(getFilterSettings());
    }
}

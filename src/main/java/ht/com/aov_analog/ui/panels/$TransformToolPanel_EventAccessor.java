/*
 * Binds a TransformToolPanel to transform-settings events. A horizontal flip calls updateUi, an
 * aspect change calls onAspectChanged, and a revert calls both. add registers the panel through
 * $EventSet, then replays each call to the main thread when its initStates flag is already set.
 */
package ht.com.aov_analog.ui.panels;

import ht.com.aov_analog.events.$EventCall_TransformSettings_ASPECT_MainThread;
import ht.com.aov_analog.events.$EventCall_TransformSettings_HORIZONTAL_FLIP_MainThread;
import ht.com.aov_analog.events.$EventCall_TransformSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

@SuppressWarnings("unchecked")
@Deprecated
public class $TransformToolPanel_EventAccessor extends $EventSet implements
		$EventCall_TransformSettings_HORIZONTAL_FLIP_MainThread<TransformToolPanel>, 
		$EventCall_TransformSettings_STATE_REVERTED_MainThread<TransformToolPanel>, 
		$EventCall_TransformSettings_ASPECT_MainThread<TransformToolPanel> {
    @Override
	public synchronized void add(Object o) {
		final TransformToolPanel object = (TransformToolPanel)o;
		super.add(object);

		// Flag 130 replays updateUi, the call the flip handler makes.
		if(initStates[130]) {
			ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
				@Override
				public void run() {
					object.updateUi();
				}
			});
		}

		// Flag 125 replays onAspectChanged independently, so both replays can be posted for one
		// add.
		if(initStates[125]) {
			ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
				@Override
				public void run() {
					object.onAspectChanged();
				}
			});
		}
    }

    @Override
    public void $callEvent_TransformSettings_HORIZONTAL_FLIP_MainThread(TransformToolPanel object) {
        object.updateUi();
    }

    /**
     * A revert may change both the flip and the aspect, so both refreshes run, updateUi first.
     */
    @Override
    public void $callEvent_TransformSettings_STATE_REVERTED_MainThread(TransformToolPanel object) {
        object.updateUi();
        object.onAspectChanged();
    }

    @Override
    public void $callEvent_TransformSettings_ASPECT_MainThread(TransformToolPanel object) {
        object.onAspectChanged();
    }
}

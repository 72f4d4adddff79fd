/*
 * Binds an AdjustmentToolPanel to history and color-adjustment events, where each $callEvent_
 * handler receives the panel and forwards to it. History events refresh the history buttons from
 * getHistoryState(), and a color-adjustment revert refreshes the seek bar. add registers the panel
 * through $EventSet. Then, for each group of inherited initStates flags that is already set, it
 * posts the matching refresh to the main thread, so a panel added after those events still gets
 * the refresh.
 */
package ht.com.aov_analog.ui.panels;

import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_HISTORY_CREATED_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_REDO_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_UNDO_MainThread;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

@SuppressWarnings("unchecked")
@Deprecated
public class $AdjustmentToolPanel_EventAccessor extends $EventSet implements
		$EventCall_HistoryState_STATE_REVERTED_MainThread<AdjustmentToolPanel>,
		$EventCall_ColorAdjustmentSettings_STATE_REVERTED_MainThread<AdjustmentToolPanel>,
		$EventCall_HistoryState_REDO_MainThread<AdjustmentToolPanel>,
		$EventCall_HistoryState_HISTORY_CREATED_MainThread<AdjustmentToolPanel>,
		$EventCall_HistoryState_UNDO_MainThread<AdjustmentToolPanel> {
    @Override
	public synchronized void add(Object o) {
		// The cast throws ClassCastException for anything that is not an AdjustmentToolPanel,
		// before super.add runs, so nothing is registered in that case. The local is final so the
		// anonymous runnables can capture it.
		final AdjustmentToolPanel object = (AdjustmentToolPanel)o;
		super.add(object);

		// Any one of these three flags posts a single history refresh. getHistoryState() is read
		// when the runnable runs on the main thread, not when add is called.
		if(initStates[73]||initStates[74]||initStates[77]) {
			ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
				@Override
				public void run() {
					object.onHistoryButtonStateChanged(getHistoryState());
				}
			});
		}

		// Replays the same seek-bar update that the color-adjustment revert handler performs.
		if(initStates[15]) {
			ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
				@Override
				public void run() {
					object.updateSeekBar();
				}
			});
		}
    }

    @Override
    public void $callEvent_HistoryState_STATE_REVERTED_MainThread(AdjustmentToolPanel object) {
        object.onHistoryButtonStateChanged(getHistoryState());
    }

    @Override
    public void $callEvent_ColorAdjustmentSettings_STATE_REVERTED_MainThread(AdjustmentToolPanel object) {
        object.updateSeekBar();
        object.updateSeekBar();
    }

    @Override
    public void $callEvent_HistoryState_REDO_MainThread(AdjustmentToolPanel object) {
        object.onHistoryButtonStateChanged(getHistoryState());
    }

    @Override
    public void $callEvent_HistoryState_HISTORY_CREATED_MainThread(AdjustmentToolPanel object) {
        object.onHistoryButtonStateChanged(getHistoryState());
    }

    @Override
    public void $callEvent_HistoryState_UNDO_MainThread(AdjustmentToolPanel object) {
        object.onHistoryButtonStateChanged(getHistoryState());
    }
}

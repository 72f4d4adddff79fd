/*
 * Binds a BrushToolPanel to history and brush-layer events, with each handler forwarding to the
 * panel it is given. The four history events all call onHistoryButtonStateChanged with the current
 * getHistoryState(). The brush-layer revert and color events both call updateColorItem. add first
 * registers the panel through $EventSet, then checks the inherited initStates flags and posts the
 * matching refreshes to the main thread.
 */
package ht.com.aov_analog.ui.panels;

import ht.com.aov_analog.events.$EventCall_BrushLayerSettings_COLOR_MainThread;
import ht.com.aov_analog.events.$EventCall_BrushLayerSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_HISTORY_CREATED_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_REDO_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_UNDO_MainThread;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

@SuppressWarnings("unchecked")
@Deprecated
public class $BrushToolPanel_EventAccessor extends $EventSet implements
		$EventCall_HistoryState_STATE_REVERTED_MainThread<BrushToolPanel>, 
		$EventCall_HistoryState_REDO_MainThread<BrushToolPanel>, 
		$EventCall_BrushLayerSettings_STATE_REVERTED_MainThread<BrushToolPanel>,
		$EventCall_BrushLayerSettings_COLOR_MainThread<BrushToolPanel>, 
		$EventCall_HistoryState_HISTORY_CREATED_MainThread<BrushToolPanel>, 
		$EventCall_HistoryState_UNDO_MainThread<BrushToolPanel> {
    @Override
	public synchronized void add(Object o) {
		// A non-BrushToolPanel argument fails this cast before super.add, so it is never
		// registered.
		final BrushToolPanel object = (BrushToolPanel)o;
		super.add(object);

		// Any of the three flags yields one history refresh. The history state is fetched inside
		// run, so it reflects the state at run time.
		if(initStates[73]||initStates[74]||initStates[77]) {
			ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
				@Override
				public void run() {
					object.onHistoryButtonStateChanged(getHistoryState());
				}
			});
		}

		// Flag 81 replays updateColorItem, the same call made by the brush-layer revert and color
		// handlers.
		if(initStates[81]) {
			ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
				@Override
				public void run() {
					object.updateColorItem();
				}
			});
		}
    }

    /**
     * STATE_REVERTED, REDO, HISTORY_CREATED and UNDO all share this one body.
     */
    @Override
    public void $callEvent_HistoryState_STATE_REVERTED_MainThread(BrushToolPanel object) {
        object.onHistoryButtonStateChanged(getHistoryState());
    }

    @Override
    public void $callEvent_HistoryState_REDO_MainThread(BrushToolPanel object) {
        object.onHistoryButtonStateChanged(getHistoryState());
    }

    @Override
    public void $callEvent_BrushLayerSettings_STATE_REVERTED_MainThread(BrushToolPanel object) {
        object.updateColorItem();
    }

    @Override
    public void $callEvent_BrushLayerSettings_COLOR_MainThread(BrushToolPanel object) {
        object.updateColorItem();
    }

    @Override
    public void $callEvent_HistoryState_HISTORY_CREATED_MainThread(BrushToolPanel object) {
        object.onHistoryButtonStateChanged(getHistoryState());
    }

    @Override
    public void $callEvent_HistoryState_UNDO_MainThread(BrushToolPanel object) {
        object.onHistoryButtonStateChanged(getHistoryState());
    }
}

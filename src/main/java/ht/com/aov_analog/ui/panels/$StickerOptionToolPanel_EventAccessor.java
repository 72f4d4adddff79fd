/*
 * Binds a StickerOptionToolPanel to history and editor-menu events. History events call
 * onHistoryChanged with the current getHistoryState(), and REVERTED, REDO and UNDO also refresh
 * the seek bar view. Editor-menu events arm the shared changeQuickOptionVisibility TimeOutObject
 * with 30 and the panel, and its callback then passes getEditorMenuState() to the panel. add
 * registers through $EventSet, then posts a replay to the main thread for each initStates group
 * that is set.
 */
package ht.com.aov_analog.ui.panels;

import ht.com.aov_analog.events.$EventCall_EditorMenuState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_TOOL_STACK_CHANGED_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_HISTORY_CREATED_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_REDO_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_UNDO_MainThread;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;
import ht.com.aov_analog.sdk.utils.TimeOutObject;

@SuppressWarnings("unchecked")
@Deprecated
public class $StickerOptionToolPanel_EventAccessor extends $EventSet implements
		$EventCall_HistoryState_STATE_REVERTED_MainThread<StickerOptionToolPanel>, 
		$EventCall_HistoryState_REDO_MainThread<StickerOptionToolPanel>, 
		$EventCall_EditorMenuState_TOOL_STACK_CHANGED_MainThread<StickerOptionToolPanel>,
		$EventCall_EditorMenuState_STATE_REVERTED_MainThread<StickerOptionToolPanel>, 
		$EventCall_HistoryState_HISTORY_CREATED_MainThread<StickerOptionToolPanel>, 
		$EventCall_HistoryState_UNDO_MainThread<StickerOptionToolPanel> {
    @Override
	public synchronized void add(Object o) {
		final StickerOptionToolPanel object = (StickerOptionToolPanel)o;
		super.add(object);

		// Any of the three flags posts one history refresh, with the state read at run time.
		if(initStates[73]||initStates[74]||initStates[77]) {
			ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
				@Override
				public void run() {
					object.onHistoryChanged(getHistoryState());
				}
			});
		}

		// Flag 32 arms the same TimeOutObject the editor-menu handlers use, so the visibility
		// change comes from its callback.
		if(initStates[32]) {
			ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
				@Override
				public void run() {
					changeQuickOptionVisibility.setTimeOut(30, object);
				}
			});
		}

		// These two flags are a subset of the first check. When either is set, a second runnable
		// for the seek bar is posted in addition to the history refresh, because onHistoryChanged
		// alone does not cover it.
		if(initStates[74]||initStates[73]) {
			ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
				@Override
				public void run() {
					object.updateSeekBarView();
				}
			});
		}
    }

    /**
     * Revert and redo update both the history controls and the seek bar view.
     */
    @Override
    public void $callEvent_HistoryState_STATE_REVERTED_MainThread(StickerOptionToolPanel object) {
        object.onHistoryChanged(getHistoryState());
        object.updateSeekBarView();
    }

    @Override
    public void $callEvent_HistoryState_REDO_MainThread(StickerOptionToolPanel object) {
        object.onHistoryChanged(getHistoryState());
        object.updateSeekBarView();
    }

    /**
     * Shared by all panels in this set. The callback reads getEditorMenuState() at the moment it
     * fires.
     */
    private TimeOutObject<StickerOptionToolPanel> changeQuickOptionVisibility = new TimeOutObject<StickerOptionToolPanel>()
            .setCallback(new TimeOutObject.Callback<StickerOptionToolPanel>() {
		@Override
		public void onTimeOut(StickerOptionToolPanel object) {
			object.changeQuickOptionVisibility(getEditorMenuState());
        }
    });

    @Override
    public void $callEvent_EditorMenuState_TOOL_STACK_CHANGED_MainThread(StickerOptionToolPanel object) {
        changeQuickOptionVisibility.setTimeOut(30,object);
    }

    @Override
    public void $callEvent_EditorMenuState_STATE_REVERTED_MainThread(StickerOptionToolPanel object) {
        changeQuickOptionVisibility.setTimeOut(30,object);
    }

    /**
     * Unlike the other three history events, HISTORY_CREATED refreshes only the history controls
     * and leaves the seek bar view alone.
     */
    @Override
    public void $callEvent_HistoryState_HISTORY_CREATED_MainThread(StickerOptionToolPanel object) {
        object.onHistoryChanged(getHistoryState());
    }

    /**
     * Undo matches revert and redo, refreshing both the history controls and the seek bar view.
     */
    @Override
    public void $callEvent_HistoryState_UNDO_MainThread(StickerOptionToolPanel object) {
        object.onHistoryChanged(getHistoryState());
        object.updateSeekBarView();
    }
}

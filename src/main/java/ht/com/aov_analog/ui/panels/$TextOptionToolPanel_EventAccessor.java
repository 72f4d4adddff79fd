/*
 * Binds a TextOptionToolPanel to history, editor-menu and editor-show events. History events call
 * onHistoryChanged with the current getHistoryState(). Editor-menu events arm the shared
 * changeQuickOptionVisibility TimeOutObject with 30 and the panel, and its callback later passes
 * getEditorMenuState(). Both editor-show events, the layer double tap and the revert, call
 * onDoubleTapped. add registers the panel through $EventSet, then posts replays to the main thread
 * only for the history and editor-menu flags, so editor-show state is not replayed on add.
 */
package ht.com.aov_analog.ui.panels;

import ht.com.aov_analog.events.$EventCall_EditorMenuState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_TOOL_STACK_CHANGED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_LAYER_DOUBLE_TAPPED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_HISTORY_CREATED_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_REDO_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_HistoryState_UNDO_MainThread;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;
import ht.com.aov_analog.sdk.utils.TimeOutObject;

@SuppressWarnings("unchecked")
@Deprecated
public class $TextOptionToolPanel_EventAccessor extends $EventSet implements
		$EventCall_HistoryState_STATE_REVERTED_MainThread<TextOptionToolPanel>,
		$EventCall_EditorShowState_LAYER_DOUBLE_TAPPED_MainThread<TextOptionToolPanel>,
		$EventCall_HistoryState_REDO_MainThread<TextOptionToolPanel>,
		$EventCall_EditorMenuState_TOOL_STACK_CHANGED_MainThread<TextOptionToolPanel>,
		$EventCall_EditorMenuState_STATE_REVERTED_MainThread<TextOptionToolPanel>,
		$EventCall_EditorShowState_STATE_REVERTED_MainThread<TextOptionToolPanel>,
		$EventCall_HistoryState_HISTORY_CREATED_MainThread<TextOptionToolPanel>,
		$EventCall_HistoryState_UNDO_MainThread<TextOptionToolPanel> {
    @Override
	public synchronized void add(Object o) {
		// The cast rejects any other type with ClassCastException before registration. The final
		// local lets the runnables capture the panel.
		final TextOptionToolPanel object = (TextOptionToolPanel)o;
		super.add(object);

		// One history refresh is posted if any of the three flags is set, and the history state is
		// read when it runs.
		if(initStates[73]||initStates[74]||initStates[77]) {
			ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
				@Override
				public void run() {
					object.onHistoryChanged(getHistoryState());
				}
			});
		}

		// Flag 32 goes through the shared TimeOutObject, not a direct call to the panel.
		if(initStates[32]) {
			ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
				@Override
				public void run() {
					changeQuickOptionVisibility.setTimeOut(30, object);
				}
			});
		}
    }

    @Override
    public void $callEvent_HistoryState_STATE_REVERTED_MainThread(TextOptionToolPanel object) {
        object.onHistoryChanged(getHistoryState());
    }

    /**
     * The panel's response takes no argument, so any state it needs must come from the panel
     * itself.
     */
    @Override
    public void $callEvent_EditorShowState_LAYER_DOUBLE_TAPPED_MainThread(TextOptionToolPanel object) {
        object.onDoubleTapped();
    }

    @Override
    public void $callEvent_HistoryState_REDO_MainThread(TextOptionToolPanel object) {
        object.onHistoryChanged(getHistoryState());
    }

    /**
     * One instance shared by every registered panel. Each callback targets the panel handed to
     * setTimeOut and reads the menu state when it fires.
     */
    private TimeOutObject<TextOptionToolPanel> changeQuickOptionVisibility = new TimeOutObject<TextOptionToolPanel>()
            .setCallback(new TimeOutObject.Callback<TextOptionToolPanel>() {
		@Override
		public void onTimeOut(TextOptionToolPanel object) {
			object.changeQuickOptionVisibility(getEditorMenuState());
        }
    });

    /**
     * Tool-stack changes and editor-menu reverts both arm the timeout with the same value 30.
     */
    @Override
    public void $callEvent_EditorMenuState_TOOL_STACK_CHANGED_MainThread(TextOptionToolPanel object) {
        changeQuickOptionVisibility.setTimeOut(30,object);
    }

    @Override
    public void $callEvent_EditorMenuState_STATE_REVERTED_MainThread(TextOptionToolPanel object) {
        changeQuickOptionVisibility.setTimeOut(30,object);
    }

    /**
     * An editor-show revert triggers the same onDoubleTapped call as a layer double tap.
     */
    @Override
    public void $callEvent_EditorShowState_STATE_REVERTED_MainThread(TextOptionToolPanel object) {
        object.onDoubleTapped();
    }

    /**
     * HISTORY_CREATED, UNDO, REDO and STATE_REVERTED all make the same single history call here,
     * with no extra view refresh.
     */
    @Override
    public void $callEvent_HistoryState_HISTORY_CREATED_MainThread(TextOptionToolPanel object) {
        object.onHistoryChanged(getHistoryState());
    }

    @Override
    public void $callEvent_HistoryState_UNDO_MainThread(TextOptionToolPanel object) {
        object.onHistoryChanged(getHistoryState());
    }
}

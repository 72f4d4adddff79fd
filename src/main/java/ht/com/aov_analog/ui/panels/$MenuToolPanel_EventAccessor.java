/*
 * Binds a MenuToolPanel to history and editor-menu events. History events call onHistoryChanged
 * with the current getHistoryState() right away. Editor-menu events and the flag-32 replay do not
 * call the panel directly. Instead they arm the shared changeQuickOptionVisibility TimeOutObject
 * with the value 30 and the panel, and its callback later passes getEditorMenuState() to the
 * panel. add registers the panel through $EventSet before posting any replay to the main thread.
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
public class $MenuToolPanel_EventAccessor extends $EventSet implements
		$EventCall_HistoryState_STATE_REVERTED_MainThread<MenuToolPanel>, 
		$EventCall_HistoryState_REDO_MainThread<MenuToolPanel>, 
		$EventCall_EditorMenuState_TOOL_STACK_CHANGED_MainThread<MenuToolPanel>,
		$EventCall_EditorMenuState_STATE_REVERTED_MainThread<MenuToolPanel>, 
		$EventCall_HistoryState_HISTORY_CREATED_MainThread<MenuToolPanel>, 
		$EventCall_HistoryState_UNDO_MainThread<MenuToolPanel> {
    @Override
	public synchronized void add(Object o) {
		final MenuToolPanel object = (MenuToolPanel)o;
		super.add(object);
		// Goes through the same TimeOutObject as the editor-menu handlers rather than calling
		// changeQuickOptionVisibility on the panel here.
		if(initStates[32]) {
			ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
				@Override
				public void run() {
					changeQuickOptionVisibility.setTimeOut(30, object);
				}
			});
		}

		// Any one of these flags posts one call to onHistoryChanged, with the state read when the
		// runnable runs.
		if(initStates[73]||initStates[74]||initStates[77]) {
			ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
				@Override
				public void run() {
					object.onHistoryChanged(getHistoryState());
				}
			});
		}
    }

    @Override
    public void $callEvent_HistoryState_STATE_REVERTED_MainThread(MenuToolPanel object) {
        object.onHistoryChanged(getHistoryState());
    }

    @Override
    public void $callEvent_HistoryState_REDO_MainThread(MenuToolPanel object) {
        object.onHistoryChanged(getHistoryState());
    }

    /**
     * A single instance per accessor, shared by every registered panel. The callback acts on
     * whichever panel was passed to setTimeOut and reads getEditorMenuState() when it fires, not
     * when it is armed.
     */
    private TimeOutObject<MenuToolPanel> changeQuickOptionVisibility = new TimeOutObject<MenuToolPanel>()
            .setCallback(new TimeOutObject.Callback<MenuToolPanel>() {
		@Override
		public void onTimeOut(MenuToolPanel object) {
			object.changeQuickOptionVisibility(getEditorMenuState());
        }
    });

    /**
     * Both editor-menu events take this path with the same value 30, so a tool-stack change and a
     * revert reach the panel the same way.
     */
    @Override
    public void $callEvent_EditorMenuState_TOOL_STACK_CHANGED_MainThread(MenuToolPanel object) {
        changeQuickOptionVisibility.setTimeOut(30,object);
    }

    @Override
    public void $callEvent_EditorMenuState_STATE_REVERTED_MainThread(MenuToolPanel object) {
        changeQuickOptionVisibility.setTimeOut(30,object);
    }

    @Override
    public void $callEvent_HistoryState_HISTORY_CREATED_MainThread(MenuToolPanel object) {
        object.onHistoryChanged(getHistoryState());
    }

    @Override
    public void $callEvent_HistoryState_UNDO_MainThread(MenuToolPanel object) {
        object.onHistoryChanged(getHistoryState());
    }
}

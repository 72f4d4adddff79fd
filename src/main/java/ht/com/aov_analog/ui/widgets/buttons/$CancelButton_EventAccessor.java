/*
 * Routes the four EditorMenuState events to a CancelButton. Each event passes the button and 30 to
 * one shared TimeOutObject, whose callback calls the button's onToolChanged. add registers the
 * button through $EventSet and, when any inherited initStates flag at index 33, 34 or 35 is
 * already set, schedules that same call on the main thread at once. No load-settings events are
 * handled here, unlike the accept accessor.
 */
package ht.com.aov_analog.ui.widgets.buttons;

import ht.com.aov_analog.events.$EventCall_EditorMenuState_ENTER_TOOL_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_LEAVE_AND_REVERT_TOOL_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_LEAVE_TOOL_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;
import ht.com.aov_analog.sdk.utils.TimeOutObject;

@Deprecated()
public class $CancelButton_EventAccessor extends $EventSet implements $EventCall_EditorMenuState_LEAVE_TOOL_MainThread<CancelButton>,
        $EventCall_EditorMenuState_STATE_REVERTED_MainThread<CancelButton>,
        $EventCall_EditorMenuState_ENTER_TOOL_MainThread<CancelButton>,
        $EventCall_EditorMenuState_LEAVE_AND_REVERT_TOOL_MainThread<CancelButton> {

    /**
     * Shared by all four handlers and add; the button passed with each call comes back as self in
     * the callback.
     */
    private TimeOutObject<CancelButton> onToolChanged
            = new TimeOutObject<CancelButton>()
            .setCallback(new TimeOutObject.Callback<CancelButton>() {
                @Override
                public void onTimeOut(CancelButton self) {
                    self.onToolChanged();
                }
            });

    @Override
    public synchronized void add(Object fragment) {
        // The cast is unchecked, so only CancelButton instances may be added; any other type
        // throws before super.add.
        final CancelButton object = (CancelButton) fragment;

        super.add(object);

        // Checked after super.add, so a button added after one of these flags was set still gets
        // its visibility computed.
        if (initStates[33] ||
                initStates[34] ||
                initStates[35]) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    onToolChanged.setTimeOut(30, object);
                }
            });
        }
    }

    @Override
    public void $callEvent_EditorMenuState_LEAVE_TOOL_MainThread(CancelButton selfInstance) {
        // Every menu-state handler schedules the same onToolChanged call through the shared
        // TimeOutObject.
        onToolChanged.setTimeOut(30, selfInstance);
    }

    @Override
    public void $callEvent_EditorMenuState_STATE_REVERTED_MainThread(CancelButton selfInstance) {
        onToolChanged.setTimeOut(30, selfInstance);
    }

    @Override
    public void $callEvent_EditorMenuState_ENTER_TOOL_MainThread(CancelButton selfInstance) {
        onToolChanged.setTimeOut(30, selfInstance);
    }

    @Override
    public void $callEvent_EditorMenuState_LEAVE_AND_REVERT_TOOL_MainThread(CancelButton selfInstance) {
        onToolChanged.setTimeOut(30, selfInstance);
    }
}

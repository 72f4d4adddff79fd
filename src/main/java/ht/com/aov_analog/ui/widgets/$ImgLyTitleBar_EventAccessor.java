/*
 * Relays editor-menu events to an ImgLyTitleBar through its two hooks. Entering a tool calls
 * onMenuStateEnter, leaving or leaving-and-reverting calls onMenuStateLeave, and a state revert
 * calls both. add stores the bar in the shared $EventSet and, depending on flags in the inherited
 * initStates array, posts the matching hooks to the main thread.
 */
package ht.com.aov_analog.ui.widgets;

import ht.com.aov_analog.events.$EventCall_EditorMenuState_ENTER_TOOL_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_LEAVE_AND_REVERT_TOOL_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_LEAVE_TOOL_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

@Deprecated
public class $ImgLyTitleBar_EventAccessor extends $EventSet implements $EventCall_EditorMenuState_LEAVE_TOOL_MainThread<ImgLyTitleBar>, $EventCall_EditorMenuState_STATE_REVERTED_MainThread<ImgLyTitleBar>, $EventCall_EditorMenuState_ENTER_TOOL_MainThread<ImgLyTitleBar>, $EventCall_EditorMenuState_LEAVE_AND_REVERT_TOOL_MainThread<ImgLyTitleBar> {

    @Override
    public synchronized void add(Object targetObject) {
        final ImgLyTitleBar object = (ImgLyTitleBar) targetObject;
        super.add(object);

        // The two flag checks are independent, so one add can post both an enter and a leave, in
        // that order.
        if(initStates[33]) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onMenuStateEnter();
                }
            });
        }

        if(initStates[34] || initStates[35]) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onMenuStateLeave();
                }
            });
        }
    }


    @Override
    public void $callEvent_EditorMenuState_LEAVE_TOOL_MainThread(ImgLyTitleBar object) {
        object.onMenuStateLeave();
    }


    @Override
    public void $callEvent_EditorMenuState_STATE_REVERTED_MainThread(ImgLyTitleBar object) {
        // Enter runs before leave, so onMenuStateLeave is the last hook the bar sees for a revert.
        object.onMenuStateEnter();
        object.onMenuStateLeave();
    }


    @Override
    public void $callEvent_EditorMenuState_ENTER_TOOL_MainThread(ImgLyTitleBar object) {
        object.onMenuStateEnter();
    }


    @Override
    public void $callEvent_EditorMenuState_LEAVE_AND_REVERT_TOOL_MainThread(ImgLyTitleBar object) {
        object.onMenuStateLeave();
    }


}

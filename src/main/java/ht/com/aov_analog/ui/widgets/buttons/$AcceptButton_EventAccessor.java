/*
 * Routes editor events to an AcceptButton on the main thread. Both load-settings events
 * (SOURCE_IMAGE_INFO, STATE_REVERTED) call onImageBroken with the current EditorLoadSettings. All
 * four menu-state events hand the button to one shared TimeOutObject, whose callback calls
 * onToolChanged. add registers a button through $EventSet. If the inherited initStates flag at
 * index 27, or any flag from 33 to 35, is already set, add also posts those same reactions at
 * once, without waiting for a new event. The TimeOutObject is shared by every button registered
 * with this accessor.
 */
package ht.com.aov_analog.ui.widgets.buttons;

import ht.com.aov_analog.events.$EventCall_EditorLoadSettings_SOURCE_IMAGE_INFO_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorLoadSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_ENTER_TOOL_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_LEAVE_AND_REVERT_TOOL_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_LEAVE_TOOL_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;
import ht.com.aov_analog.sdk.utils.TimeOutObject;

@Deprecated()
public class $AcceptButton_EventAccessor extends $EventSet implements $EventCall_EditorLoadSettings_SOURCE_IMAGE_INFO_MainThread<AcceptButton>,
        $EventCall_EditorLoadSettings_STATE_REVERTED_MainThread<AcceptButton>,
        $EventCall_EditorMenuState_LEAVE_TOOL_MainThread<AcceptButton>,
        $EventCall_EditorMenuState_STATE_REVERTED_MainThread<AcceptButton>,
        $EventCall_EditorMenuState_ENTER_TOOL_MainThread<AcceptButton>,
        $EventCall_EditorMenuState_LEAVE_AND_REVERT_TOOL_MainThread<AcceptButton> {

    /**
     * One TimeOutObject serves all four menu-state handlers and add; each call passes the target
     * button, which the callback then receives as self.
     */
    private TimeOutObject<AcceptButton> onToolChanged
            = new TimeOutObject<AcceptButton>()
            .setCallback(new TimeOutObject.Callback<AcceptButton>() {
                @Override
                public void onTimeOut(AcceptButton self) {
                    self.onToolChanged();
                }
            });

    @Override
    public synchronized void add(Object fragment) {
        // The cast is unchecked, so add accepts only AcceptButton instances; anything else throws
        // ClassCastException before super.add runs.
        final AcceptButton object = (AcceptButton) fragment;

        super.add(object);

        // Checked after super.add. When index 27 is set, the button gets the same onImageBroken
        // call the load-settings handlers make, posted to the main thread that onImageBroken is
        // marked for.
        if (initStates[27]) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onImageBroken(getEditorLoadSettings());
                }
            });
        }

        // Any one of indices 33, 34 or 35 leads to a single onToolChanged scheduling, the same as
        // the menu-state handlers below.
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

    /**
     * Both load-settings events lead to the same visibility refresh from the current
     * EditorLoadSettings.
     */
    @Override
    public void $callEvent_EditorLoadSettings_SOURCE_IMAGE_INFO_MainThread(AcceptButton selfInstance) {
        selfInstance.onImageBroken(getEditorLoadSettings());
    }

    @Override
    public void $callEvent_EditorLoadSettings_STATE_REVERTED_MainThread(AcceptButton selfInstance) {
        selfInstance.onImageBroken(getEditorLoadSettings());
    }

    @Override
    public void $callEvent_EditorMenuState_LEAVE_TOOL_MainThread(AcceptButton selfInstance) {
        // All four menu-state handlers do the same thing: pass the button and 30 to the shared
        // TimeOutObject, which ends in onToolChanged.
        onToolChanged.setTimeOut(30, selfInstance);
    }

    @Override
    public void $callEvent_EditorMenuState_STATE_REVERTED_MainThread(AcceptButton selfInstance) {
        onToolChanged.setTimeOut(30, selfInstance);
    }

    @Override
    public void $callEvent_EditorMenuState_ENTER_TOOL_MainThread(AcceptButton selfInstance) {
        onToolChanged.setTimeOut(30, selfInstance);
    }

    @Override
    public void $callEvent_EditorMenuState_LEAVE_AND_REVERT_TOOL_MainThread(AcceptButton selfInstance) {
        onToolChanged.setTimeOut(30, selfInstance);
    }
}

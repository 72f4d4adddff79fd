/*
 * Keeps a ToolContainer in step with the editor menu: both the tool-stack-changed and the
 * state-reverted callbacks pass the current menu state from the $EventSet base to
 * onToolStackChanged. add stores the container and, when the flag at index 32 of the inherited
 * initStates is set, posts the same call to the main thread.
 */
package ht.com.aov_analog.ui.widgets;

import ht.com.aov_analog.events.$EventCall_EditorMenuState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorMenuState_TOOL_STACK_CHANGED_MainThread;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

@Deprecated
public class $ToolContainer_EventAccessor extends $EventSet implements $EventCall_EditorMenuState_TOOL_STACK_CHANGED_MainThread<ToolContainer>, $EventCall_EditorMenuState_STATE_REVERTED_MainThread<ToolContainer> {

    @Override
    public synchronized void add(Object targetObject) {
        final ToolContainer object = (ToolContainer) targetObject;
        super.add(object);

        if(initStates[32]) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    // The menu state is read when the runnable runs, not when add is called.
                    object.onToolStackChanged(getEditorMenuState());
                }
            });
        }
    }


    @Override
    public void $callEvent_EditorMenuState_TOOL_STACK_CHANGED_MainThread(ToolContainer object) {
        object.onToolStackChanged(getEditorMenuState());
    }


    @Override
    public void $callEvent_EditorMenuState_STATE_REVERTED_MainThread(ToolContainer object) {
        object.onToolStackChanged(getEditorMenuState());
    }


}

/*
 * Relays progress-state events to an EditorRootView: each of the three event callbacks passes the
 * shared progress state from the $EventSet base to the view's onDisableStateChanged. Registering a
 * view through add also posts that same call to the main thread when either of two flags in the
 * inherited initStates array is set.
 */
package ht.com.aov_analog.ui.widgets;

import ht.com.aov_analog.events.$EventCall_ProgressState_EXPORT_FINISH_MainThread;
import ht.com.aov_analog.events.$EventCall_ProgressState_EXPORT_START_MainThread;
import ht.com.aov_analog.events.$EventCall_ProgressState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

@Deprecated
public class $EditorRootView_EventAccessor extends $EventSet implements $EventCall_ProgressState_EXPORT_START_MainThread<EditorRootView>, $EventCall_ProgressState_EXPORT_FINISH_MainThread<EditorRootView>, $EventCall_ProgressState_STATE_REVERTED_MainThread<EditorRootView> {

    @Override
    public synchronized void add(Object targetObject) {
        // Throws ClassCastException for anything that isn't an EditorRootView, before the base set
        // stores it.
        final EditorRootView object = (EditorRootView) targetObject;
        super.add(object);

        if(initStates[120] || initStates[121]) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    // getProgressState() is read when the runnable runs on the main thread, not
                    // when add is called.
                    object.onDisableStateChanged(getProgressState());
                }
            });
        }
    }


    @Override
    public void $callEvent_ProgressState_EXPORT_START_MainThread(EditorRootView object) {
        object.onDisableStateChanged(getProgressState());
    }


    @Override
    public void $callEvent_ProgressState_EXPORT_FINISH_MainThread(EditorRootView object) {
        object.onDisableStateChanged(getProgressState());
    }


    @Override
    public void $callEvent_ProgressState_STATE_REVERTED_MainThread(EditorRootView object) {
        object.onDisableStateChanged(getProgressState());
    }


}

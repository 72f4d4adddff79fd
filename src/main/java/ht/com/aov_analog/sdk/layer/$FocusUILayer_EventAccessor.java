/*
 * Routes editor and focus events to a FocusUILayer. When a layer is added, each callback whose
 * flag in the inherited initStates array is already set is posted to the main thread right away,
 * so a late-registered layer starts in step with the current state. The $callEvent methods map
 * each event type to one or both layer callbacks.
 */
package ht.com.aov_analog.sdk.layer;

import ht.com.aov_analog.events.$EventCall_EditorShowState_EDIT_MODE_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_FocusSettings_INTENSITY_MainThread;
import ht.com.aov_analog.events.$EventCall_FocusSettings_MODE_MainThread;
import ht.com.aov_analog.events.$EventCall_FocusSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

@SuppressWarnings({"StatementWithEmptyBody", "unchecked"})
@Deprecated
public class $FocusUILayer_EventAccessor extends $EventSet implements $EventCall_FocusSettings_MODE_MainThread<FocusUILayer>, $EventCall_EditorShowState_STATE_REVERTED_MainThread<FocusUILayer>, $EventCall_FocusSettings_STATE_REVERTED_MainThread<FocusUILayer>, $EventCall_FocusSettings_INTENSITY_MainThread<FocusUILayer>, $EventCall_EditorShowState_EDIT_MODE_MainThread<FocusUILayer> {
    @Override
    public synchronized void add(Object event) {
        // Every object added must be a FocusUILayer, or this cast throws ClassCastException.
        final FocusUILayer event0 = (FocusUILayer) event;
        super.add(event0);
        // Each set flag posts its own runnable, so the layer may receive up to three catch-up
        // callbacks, each on the main thread regardless of which thread called add.
        if (initStates[64]) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                                            @Override
                                            public void run() {
                                                event0.onFocusModeChanged();
                                            }
                                        }
            );
        }
        if (initStates[67]) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                                            @Override
                                            public void run() {
                                                event0.onFocusIntensityChanged();
                                            }
                                        }
            );
        }
        if (initStates[47]) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                                            @Override
                                            public void run() {
                                                event0.onEditorModeChange();
                                            }
                                        }
            );
        }
    }
    @Override
    public void $callEvent_FocusSettings_MODE_MainThread(FocusUILayer event) {
        event.onFocusModeChanged();
    }
    @Override
    public void $callEvent_EditorShowState_STATE_REVERTED_MainThread(FocusUILayer event) {
        event.onEditorModeChange();
    }
    // A revert of the focus settings can change both mode and intensity, so both callbacks run,
    // mode first.
    @Override
    public void $callEvent_FocusSettings_STATE_REVERTED_MainThread(FocusUILayer event) {
        event.onFocusModeChanged();
        event.onFocusIntensityChanged();
    }
    @Override
    public void $callEvent_FocusSettings_INTENSITY_MainThread(FocusUILayer event) {
        event.onFocusIntensityChanged();
    }
    @Override
    public void $callEvent_EditorShowState_EDIT_MODE_MainThread(FocusUILayer event) {
        event.onEditorModeChange();
    }
}

/*
 * Connects TransformSettings to editor show state events. Each added instance may get
 * onImageRectChanged immediately on the main thread, and both the STATE_REVERTED and IMAGE_RECT
 * calls rerun onImageRectChanged, so the aspect, minimum size and initial state are recomputed.
 */
package ht.com.aov_analog.sdk.models.state;

import ht.com.aov_analog.events.$EventCall_EditorShowState_IMAGE_RECT_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

@Deprecated
public class TransformSettings_EventAccessor extends $EventSet implements $EventCall_EditorShowState_STATE_REVERTED_MainThread<TransformSettings>, $EventCall_EditorShowState_IMAGE_RECT_MainThread<TransformSettings> {
    @Override
    public synchronized void add(Object o) {
        final TransformSettings object = (TransformSettings) o;
        super.add(object);

        // When the flag at this index of initStates is set, the handler runs right after
        // registration on the main thread rather than waiting for the next event.
        if (initStates[46]) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    object.onImageRectChanged(getEditorShowState(), getEditorLoadSettings());
                }
            });
        }
    }

    @Override
    public void $callEvent_EditorShowState_STATE_REVERTED_MainThread(TransformSettings object) {
        // A revert also rebuilds the aspect and initial state from the current image rect.
        object.onImageRectChanged(getEditorShowState(), getEditorLoadSettings());
    }

    @Override
    public void $callEvent_EditorShowState_IMAGE_RECT_MainThread(TransformSettings object) {
        object.onImageRectChanged(getEditorShowState(), getEditorLoadSettings());
    }
}

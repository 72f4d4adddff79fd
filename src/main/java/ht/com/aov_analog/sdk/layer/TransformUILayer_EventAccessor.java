/*
 * Forwards editor show-state and transform-settings events to the matching TransformUILayer
 * handlers, on the main thread. add registers a layer and then checks one inherited initStates
 * flag per handler. For each flag that is set, it replays that handler, so a layer added after an
 * event already fired still catches up. The two STATE_REVERTED callbacks run both handlers of
 * their group, in a fixed order.
 */
package ht.com.aov_analog.sdk.layer;

import ht.com.aov_analog.events.$EventCall_EditorShowState_EDIT_MODE_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_STAGE_OVERLAP_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_TransformSettings_ASPECT_MainThread;
import ht.com.aov_analog.events.$EventCall_TransformSettings_ROTATION_MainThread;
import ht.com.aov_analog.events.$EventCall_TransformSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

/**
 * This is Accessor class for Events of {@link TransformUILayer}
 * Each function forwards the event to the matching methods of the layer param
 */
@Deprecated
public class TransformUILayer_EventAccessor extends $EventSet
        implements  $EventCall_EditorShowState_STATE_REVERTED_MainThread<TransformUILayer>,
                    $EventCall_EditorShowState_EDIT_MODE_MainThread<TransformUILayer>,
                    $EventCall_EditorShowState_STAGE_OVERLAP_MainThread<TransformUILayer>,
                    $EventCall_TransformSettings_ASPECT_MainThread<TransformUILayer>,
                    $EventCall_TransformSettings_STATE_REVERTED_MainThread<TransformUILayer>,
                    $EventCall_TransformSettings_ROTATION_MainThread<TransformUILayer>{
    @Override
    public synchronized void add(Object object) {
        // The cast comes before super.add, so an object of another type throws ClassCastException
        // and is never registered.
        final TransformUILayer layer = (TransformUILayer)object;
        super.add(layer);
        // Each set flag schedules exactly one handler, and an unset flag schedules nothing. With
        // all four flags set, a new layer gets four separate main-thread posts rather than one
        // combined call.
        if (initStates[47]) {
            // The replay goes through ThreadUtils.runOnMainThread because the event callbacks
            // below are main-thread calls, and the layer handlers expect that thread.
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    layer.onEditModeChanged();
                }
            });
        }
        if (initStates[49]) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    layer.updateStageOverlap();
                }
            });
        }
        // Aspect and rotation are replayed by separate flags, so a layer added after only an
        // aspect change refreshes just the aspect fit.
        if (initStates[125]) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    layer.onFitRectInvalidAfterAspectChange();
                }
            });
        }
        if (initStates[127]) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public void run() {
                    layer.onFitRectInvalidAfterRotation();
                }
            });
        }
    }

    @Override
    public void $callEvent_EditorShowState_STATE_REVERTED_MainThread(TransformUILayer transformUILayer) {
        // A show-state revert runs both handlers that EDIT_MODE and STAGE_OVERLAP run singly, with
        // edit mode first.
        transformUILayer.onEditModeChanged();
        transformUILayer.updateStageOverlap();
    }

    @Override
    public void $callEvent_EditorShowState_EDIT_MODE_MainThread(TransformUILayer transformUILayer) {
        transformUILayer.onEditModeChanged();
    }

    @Override
    public void $callEvent_EditorShowState_STAGE_OVERLAP_MainThread(TransformUILayer transformUILayer) {
        transformUILayer.updateStageOverlap();
    }

    @Override
    public void $callEvent_TransformSettings_ASPECT_MainThread(TransformUILayer transformUILayer) {
        transformUILayer.onFitRectInvalidAfterAspectChange();
    }

    @Override
    public void $callEvent_TransformSettings_STATE_REVERTED_MainThread(TransformUILayer transformUILayer) {
        // A settings revert refreshes the fit rect for aspect and then for rotation, covering both
        // settings that can change together.
        transformUILayer.onFitRectInvalidAfterAspectChange();
        transformUILayer.onFitRectInvalidAfterRotation();
    }

    @Override
    public void $callEvent_TransformSettings_ROTATION_MainThread(TransformUILayer transformUILayer) {
        transformUILayer.onFitRectInvalidAfterRotation();
    }
}

/*
 * Routes transform, frame and editor events to a FrameGlLayer. On add, callbacks whose flag in the
 * inherited initStates array is already set are replayed so a new layer catches up: one is posted
 * to the main thread, while the others run directly on the caller's thread. The menu-state
 * callback is not called directly but goes through one TimeOutObject shared by every layer this
 * accessor serves, whose callback then invokes onMenuStateChanged on the layer it was given. The
 * $callEvent methods map each event type to one or more layer callbacks, and the image rectangle
 * comes from the inherited getEditorShowState.
 */
package ht.com.aov_analog.sdk.layer;

import ht.com.aov_analog.events.$EventCall_EditorShowState_EDIT_MODE_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_IMAGE_RECT;
import ht.com.aov_analog.events.$EventCall_EditorShowState_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_EditorShowState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_FrameSettings_FRAME_CONFIG;
import ht.com.aov_analog.events.$EventCall_FrameSettings_FRAME_SCALE;
import ht.com.aov_analog.events.$EventCall_FrameSettings_PREVIEW_DIRTY;
import ht.com.aov_analog.events.$EventCall_FrameSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_TransformSettings_ASPECT;
import ht.com.aov_analog.events.$EventCall_TransformSettings_CROP_RECT;
import ht.com.aov_analog.events.$EventCall_TransformSettings_CROP_RECT_TRANSLATE;
import ht.com.aov_analog.events.$EventCall_TransformSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;
import ht.com.aov_analog.sdk.utils.TimeOutObject;

@SuppressWarnings({"StatementWithEmptyBody", "unchecked"})
@Deprecated
public class $FrameGlLayer_EventAccessor extends $EventSet implements $EventCall_TransformSettings_CROP_RECT<FrameGlLayer>, $EventCall_TransformSettings_CROP_RECT_TRANSLATE<FrameGlLayer>, $EventCall_FrameSettings_FRAME_SCALE<FrameGlLayer>, $EventCall_EditorShowState_EDIT_MODE_MainThread<FrameGlLayer>, $EventCall_FrameSettings_FRAME_CONFIG<FrameGlLayer>, $EventCall_EditorShowState_IMAGE_RECT<FrameGlLayer>, $EventCall_TransformSettings_STATE_REVERTED<FrameGlLayer>, $EventCall_EditorShowState_STATE_REVERTED_MainThread<FrameGlLayer>, $EventCall_EditorShowState_STATE_REVERTED<FrameGlLayer>, $EventCall_TransformSettings_ASPECT<FrameGlLayer>, $EventCall_FrameSettings_PREVIEW_DIRTY<FrameGlLayer>, $EventCall_FrameSettings_STATE_REVERTED<FrameGlLayer> {
    // One instance is shared by all layers; each setTimeOut call passes the layer that the
    // callback later receives.
    private TimeOutObject<FrameGlLayer> onMenuStateChanged = new TimeOutObject<FrameGlLayer>().setCallback(new TimeOutObject.Callback<FrameGlLayer>() {
        @Override
        public void onTimeOut(FrameGlLayer object) {
            object.onMenuStateChanged();
        }
    });
    @Override
    public synchronized void add(Object event) {
        final FrameGlLayer event0 = (FrameGlLayer) event;
        super.add(event0);
        // Only this catch-up is posted to the main thread; the ones below run synchronously inside
        // this synchronized method.
        if (initStates[47]) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                                            @Override
                                            public void run() {
                                                onMenuStateChanged.setTimeOut(60, event0);
                                            }
                                        }
            );
        }
        // The flag at index 126 appears here and in the settings check below, so when it is set
        // both onCropSettingsChanged and onSettingsChangeEvent run.
        if (initStates[125] || initStates[126] || initStates[131]) {
            event0.onCropSettingsChanged();
        }
        if (initStates[46]) {
            event0.setImageRect(getEditorShowState());
        }
        if (initStates[71] || initStates[72] || initStates[126]) {
            event0.onSettingsChangeEvent();
        }
        if (initStates[70]) {
            event0.onConfigChangeEvent();
        }
    }
    // A crop rectangle change affects the crop view and the frame settings, so both callbacks run,
    // crop first.
    @Override
    public void $callEvent_TransformSettings_CROP_RECT(FrameGlLayer event) {
        event.onCropSettingsChanged();
        event.onSettingsChangeEvent();
    }
    @Override
    public void $callEvent_TransformSettings_CROP_RECT_TRANSLATE(FrameGlLayer event) {
        event.onCropSettingsChanged();
    }
    @Override
    public void $callEvent_FrameSettings_FRAME_SCALE(FrameGlLayer event) {
        event.onSettingsChangeEvent();
    }
    @Override
    public void $callEvent_EditorShowState_EDIT_MODE_MainThread(FrameGlLayer event) {
        // Edit-mode changes and editor reverts both go through the shared TimeOutObject instead of
        // calling the layer directly.
        onMenuStateChanged.setTimeOut(60, event);
    }
    @Override
    public void $callEvent_FrameSettings_FRAME_CONFIG(FrameGlLayer event) {
        event.onConfigChangeEvent();
    }
    @Override
    public void $callEvent_EditorShowState_IMAGE_RECT(FrameGlLayer event) {
        event.setImageRect(getEditorShowState());
    }
    @Override
    public void $callEvent_TransformSettings_STATE_REVERTED(FrameGlLayer event) {
        event.onCropSettingsChanged();
        event.onSettingsChangeEvent();
    }
    @Override
    public void $callEvent_EditorShowState_STATE_REVERTED_MainThread(FrameGlLayer event) {
        onMenuStateChanged.setTimeOut(60, event);
    }
    @Override
    public void $callEvent_EditorShowState_STATE_REVERTED(FrameGlLayer event) {
        event.setImageRect(getEditorShowState());
    }
    @Override
    public void $callEvent_TransformSettings_ASPECT(FrameGlLayer event) {
        event.onCropSettingsChanged();
    }
    @Override
    public void $callEvent_FrameSettings_PREVIEW_DIRTY(FrameGlLayer event) {
        event.onSettingsChangeEvent();
    }
    @Override
    public void $callEvent_FrameSettings_STATE_REVERTED(FrameGlLayer event) {
        event.onSettingsChangeEvent();
        event.onConfigChangeEvent();
    }
}

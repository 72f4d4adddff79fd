/*
 * Routes four editor and transform events to the layer's two render entry points. Crop-rect and
 * transform-revert events call onVisibleAreaChanged, while preview-dirty and editor-revert events
 * call previewForceRendering. Both entry points end in the same render request.
 */
package ht.com.aov_analog.sdk.layer;

import ht.com.aov_analog.events.$EventCall_EditorShowState_PREVIEW_DIRTY;
import ht.com.aov_analog.events.$EventCall_EditorShowState_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_TransformSettings_CROP_RECT;
import ht.com.aov_analog.events.$EventCall_TransformSettings_STATE_REVERTED;
import ht.com.aov_analog.sdk.layer.base.$GlGround_EventAccessor;

@Deprecated
public class PictureGlLayer_EventAccessor extends $GlGround_EventAccessor implements
        $EventCall_TransformSettings_STATE_REVERTED<PictureGlLayer>,
        $EventCall_EditorShowState_PREVIEW_DIRTY<PictureGlLayer>,
        $EventCall_TransformSettings_CROP_RECT<PictureGlLayer>,
        $EventCall_EditorShowState_STATE_REVERTED<PictureGlLayer> {

    @Override
    public synchronized void add(Object from) {

        super.add((PictureGlLayer) from);

        // After registering the layer, add calls the matching entry point for each init-state flag
        // that is set, so a layer added later still gets one call for those events. Because add is
        // synchronized, the replay cannot interleave with another add on this accessor.
        if (initStates[126]) ((PictureGlLayer) from).onVisibleAreaChanged();
        if (initStates[54]) ((PictureGlLayer) from).previewForceRendering();
    }

    @Override
    public void $callEvent_TransformSettings_STATE_REVERTED(PictureGlLayer listener) {
        listener.onVisibleAreaChanged();
    }

    @Override
    public void $callEvent_EditorShowState_PREVIEW_DIRTY(PictureGlLayer listener) {
        listener.previewForceRendering();
    }

    @Override
    public void $callEvent_TransformSettings_CROP_RECT(PictureGlLayer listener) {
        listener.onVisibleAreaChanged();
    }

    @Override
    public void $callEvent_EditorShowState_STATE_REVERTED(PictureGlLayer listener) {
        listener.previewForceRendering();
    }
}

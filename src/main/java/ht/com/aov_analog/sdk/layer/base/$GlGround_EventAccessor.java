/*
 * Keeps a GlGround's background color in step with the layer list settings. add registers the
 * ground and copies the color at once if its init flag is set. The color and revert events both
 * re-read the color from getLayerListSettings().
 */
package ht.com.aov_analog.sdk.layer.base;

import ht.com.aov_analog.events.$EventCall_LayerListSettings_BACKGROUND_COLOR;
import ht.com.aov_analog.events.$EventCall_LayerListSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventSet;

/**
 * This is Accessor class for Events of {@link GlGround}
 * Each function updates the background color of the ground param
 */
@Deprecated
public class $GlGround_EventAccessor extends $EventSet
        implements $EventCall_LayerListSettings_BACKGROUND_COLOR<GlGround>,
                    $EventCall_LayerListSettings_STATE_REVERTED<GlGround>{
    @Override
    public synchronized void add(Object object) {
        GlGround helper = (GlGround)object;
        super.add(helper);
        // The color is applied inline on the calling thread, unlike
        // TransformUILayer_EventAccessor, which posts to the main thread. GlGround then reads this
        // array on its GL thread in onDrawFrame.
        if (initStates[107]) {
            helper.setBackgroundColor(getLayerListSettings());
        }
    }

    @Override
    public void $callEvent_LayerListSettings_BACKGROUND_COLOR(GlGround glGround) {
        glGround.setBackgroundColor(getLayerListSettings());
    }

    @Override
    public void $callEvent_LayerListSettings_STATE_REVERTED(GlGround glGround) {
        glGround.setBackgroundColor(getLayerListSettings());
    }
}

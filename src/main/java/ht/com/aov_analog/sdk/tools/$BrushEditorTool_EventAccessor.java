/*
 * Routes editor events to BrushEditorTool instances. A layer touch end or a state revert arms one
 * shared TimeOutObject with the tool, and its callback runs the tool's afterMotionComplete, which
 * saves the brush history state. Tools registered through add also arm the timer when the
 * inherited initStates flag at index 57 is set.
 */
package ht.com.aov_analog.sdk.tools;

import ht.com.aov_analog.events.$EventCall_EditorShowState_LAYER_TOUCH_END;
import ht.com.aov_analog.events.$EventCall_EditorShowState_STATE_REVERTED;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.TimeOutObject;

@Deprecated
public class $BrushEditorTool_EventAccessor extends $EventSet
        implements
        $EventCall_EditorShowState_STATE_REVERTED<BrushEditorTool>,
        $EventCall_EditorShowState_LAYER_TOUCH_END<BrushEditorTool> {

    private TimeOutObject<BrushEditorTool> afterMotionComplete
            = new TimeOutObject<BrushEditorTool>().setCallback(new TimeOutObject.Callback<BrushEditorTool>() {
        @Override
        public void onTimeOut(BrushEditorTool obj) {
            obj.afterMotionComplete();
        }
    });

    @Override
    public synchronized void add(Object object) {
        // The cast throws ClassCastException for anything that is not a BrushEditorTool.
        final BrushEditorTool brushEditorTool = (BrushEditorTool) object;
        super.add(brushEditorTool);
        if (initStates[57])
            afterMotionComplete.setTimeOut(30, brushEditorTool);
    }


    @Override
    public void $callEvent_EditorShowState_LAYER_TOUCH_END(BrushEditorTool obj) {
        afterMotionComplete.setTimeOut(30, obj);
    }

    @Override
    public void $callEvent_EditorShowState_STATE_REVERTED(BrushEditorTool obj) {
        afterMotionComplete.setTimeOut(30, obj);
    }
}

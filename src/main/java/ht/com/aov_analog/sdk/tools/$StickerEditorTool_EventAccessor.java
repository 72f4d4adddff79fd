/*
 * Routes editor events to StickerEditorTool instances. On a layer touch end or a state revert it
 * arms one shared TimeOutObject with the tool, and the timer's callback calls that tool's
 * afterMotionComplete. add registers the tool with the base event set and also arms the timer when
 * the inherited initStates flag at index 57 is set.
 */
package ht.com.aov_analog.sdk.tools;

import ht.com.aov_analog.events.$EventCall_EditorShowState_LAYER_TOUCH_END;
import ht.com.aov_analog.events.$EventCall_EditorShowState_STATE_REVERTED;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.TimeOutObject;

@Deprecated
public class $StickerEditorTool_EventAccessor extends $EventSet
        implements
        $EventCall_EditorShowState_STATE_REVERTED<StickerEditorTool>,
        $EventCall_EditorShowState_LAYER_TOUCH_END<StickerEditorTool> {

    /**
     * One timer serves the whole set, and every call below passes 30 and the tool that triggered
     * it.
     */
    private TimeOutObject<StickerEditorTool> afterMotionComplete
            = new TimeOutObject<StickerEditorTool>().setCallback(new TimeOutObject.Callback<StickerEditorTool>() {
        @Override
        public void onTimeOut(StickerEditorTool obj) {
            obj.afterMotionComplete();
        }
    });

        @Override
        public synchronized void add(Object object) {
            // The cast throws ClassCastException for anything that is not a StickerEditorTool.
            final StickerEditorTool stickerEditorTool = (StickerEditorTool) object;
            super.add(stickerEditorTool);
            if (initStates[57])
                afterMotionComplete.setTimeOut(30, stickerEditorTool);
        }


    @Override
    public void $callEvent_EditorShowState_LAYER_TOUCH_END(StickerEditorTool obj) {
        afterMotionComplete.setTimeOut(30,obj);
    }

    @Override
    public void $callEvent_EditorShowState_STATE_REVERTED(StickerEditorTool obj) {
        afterMotionComplete.setTimeOut(30,obj);
    }
}

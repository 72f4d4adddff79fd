/*
 * Routes EditorShowState image-rect and state-reverted events to a GlLoadOperation. Each one
 * reloads the bitmap through onSetBitmap, using the load settings and show state from the
 * inherited getters. add does the same for a newly registered operation when initStates at 46 is
 * set.
 */
package ht.com.aov_analog.sdk.operator.preview;

import ht.com.aov_analog.events.$EventCall_EditorShowState_IMAGE_RECT;
import ht.com.aov_analog.events.$EventCall_EditorShowState_STATE_REVERTED;
import ht.com.aov_analog.events.$EventSet;

@Deprecated
public class $GlLoadOperation_EventAccessor extends $EventSet
		implements $EventCall_EditorShowState_IMAGE_RECT<GlLoadOperation>,
		$EventCall_EditorShowState_STATE_REVERTED<GlLoadOperation>
{
	@Override
	public synchronized void add(Object anchorObject)
	{
		GlLoadOperation anchor = (GlLoadOperation) anchorObject;
		super.add(anchor);
		if (initStates[46])
		{
			anchor.onSetBitmap(getEditorLoadSettings(),getEditorShowState());
		}
	}

	@Override
	public void $callEvent_EditorShowState_IMAGE_RECT(GlLoadOperation anchor)
	{
		anchor.onSetBitmap(getEditorLoadSettings(),getEditorShowState());
	}

	@Override
	public void $callEvent_EditorShowState_STATE_REVERTED(GlLoadOperation anchor)
	{
		anchor.onSetBitmap(getEditorLoadSettings(),getEditorShowState());
	}
}

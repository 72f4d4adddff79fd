/*
 * Routes color-adjustment preview-dirty and state-reverted events to a GlAdjustOperation, and each
 * of them marks the operation dirty so its next pass redraws. add also flags a newly registered
 * operation when the inherited initStates entry at 24 is already set.
 */
package ht.com.aov_analog.sdk.operator.preview;

import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_PREVIEW_DIRTY;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventSet;

@Deprecated
public class $GlAdjustOperation_EventAccessor extends $EventSet
		implements $EventCall_ColorAdjustmentSettings_PREVIEW_DIRTY<GlAdjustOperation>,
		$EventCall_ColorAdjustmentSettings_STATE_REVERTED<GlAdjustOperation>
{
	@Override
	public synchronized void add(Object anchorObject)
	{
		GlAdjustOperation anchor = (GlAdjustOperation) anchorObject;
		super.add(anchor);
		// Checked only after super.add, so the anchor is already registered when it is flagged.
		if(initStates[24])
		{
			anchor.flagAsDirty();
		}
	}

	@Override
	public void $callEvent_ColorAdjustmentSettings_PREVIEW_DIRTY(GlAdjustOperation anchor)
	{
		anchor.flagAsDirty();
	}

	@Override
	public void $callEvent_ColorAdjustmentSettings_STATE_REVERTED(GlAdjustOperation anchor)
	{
		anchor.flagAsDirty();
	}
}

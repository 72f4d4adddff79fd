/*
 * Routes ColorAdjustmentSettings clarity and state-reverted events to a GlClarityOperation, and
 * both handlers mark it dirty for the next redraw. add flags a newly registered operation when the
 * inherited initStates entry at 19 is already set.
 */
package ht.com.aov_analog.sdk.operator.preview;

import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_CLARITY;
import ht.com.aov_analog.events.$EventCall_ColorAdjustmentSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventSet;

@Deprecated
public class $GlClarityOperation_EventAccessor extends $EventSet
		implements $EventCall_ColorAdjustmentSettings_CLARITY<GlClarityOperation>,
		$EventCall_ColorAdjustmentSettings_STATE_REVERTED<GlClarityOperation>
{
	@Override
	public synchronized void add(Object anchorObject)
	{
		// The cast throws ClassCastException if any other type is registered with this set.
		GlClarityOperation anchor = (GlClarityOperation) anchorObject;
		super.add(anchor);
		if(initStates[19])
		{
			anchor.flagAsDirty();
		}
	}

	@Override
	public void $callEvent_ColorAdjustmentSettings_CLARITY(GlClarityOperation anchor)
	{
		anchor.flagAsDirty();
	}

	@Override
	public void $callEvent_ColorAdjustmentSettings_STATE_REVERTED(GlClarityOperation anchor)
	{
		anchor.flagAsDirty();
	}
}

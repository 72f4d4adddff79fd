/*
 * Routes FilterSettings preview-dirty and state-reverted events to a GlFilterOperation, and each
 * one marks it dirty so the filter pass redraws. add flags a new registration when initStates at
 * 62 is set.
 */
package ht.com.aov_analog.sdk.operator.preview;

import ht.com.aov_analog.events.$EventCall_FilterSettings_PREVIEW_DIRTY;
import ht.com.aov_analog.events.$EventCall_FilterSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventSet;

@Deprecated
public class $GlFilterOperation_EventAccessor extends $EventSet
		implements $EventCall_FilterSettings_PREVIEW_DIRTY<GlFilterOperation>,
		$EventCall_FilterSettings_STATE_REVERTED<GlFilterOperation>
{
	@Override
	public synchronized void add(Object anchorObject)
	{
		GlFilterOperation anchor = (GlFilterOperation) anchorObject;
		super.add(anchor);

		// If this entry is not set, registering does nothing further, and the operation waits for
		// an event.
		if(initStates[62])
		{
			anchor.flagAsDirty();
		}
	}

	@Override
	public void $callEvent_FilterSettings_PREVIEW_DIRTY(GlFilterOperation anchor)
	{
		anchor.flagAsDirty();
	}


	@Override
	public void $callEvent_FilterSettings_STATE_REVERTED(GlFilterOperation anchor)
	{
		anchor.flagAsDirty();
	}
}

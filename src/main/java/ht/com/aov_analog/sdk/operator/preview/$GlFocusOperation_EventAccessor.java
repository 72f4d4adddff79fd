/*
 * Routes five FocusSettings events (position, mode, gradient radius, preview-dirty and
 * state-reverted) to a GlFocusOperation. Every handler only marks the operation dirty, so its next
 * render pass redraws with the current focus values. add applies the same dirty mark to a newly
 * registered operation when any of four initStates entries is set.
 */
package ht.com.aov_analog.sdk.operator.preview;

import ht.com.aov_analog.events.$EventCall_FocusSettings_GRADIENT_RADIUS;
import ht.com.aov_analog.events.$EventCall_FocusSettings_MODE;
import ht.com.aov_analog.events.$EventCall_FocusSettings_POSITION;
import ht.com.aov_analog.events.$EventCall_FocusSettings_PREVIEW_DIRTY;
import ht.com.aov_analog.events.$EventCall_FocusSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventSet;

@Deprecated
public class $GlFocusOperation_EventAccessor extends $EventSet
		implements $EventCall_FocusSettings_POSITION<GlFocusOperation>,
		$EventCall_FocusSettings_MODE<GlFocusOperation>,
		$EventCall_FocusSettings_STATE_REVERTED<GlFocusOperation>,
		$EventCall_FocusSettings_GRADIENT_RADIUS<GlFocusOperation>,
		$EventCall_FocusSettings_PREVIEW_DIRTY<GlFocusOperation>
{
	@Override
	public synchronized void add(Object anchorObject)
	{
		GlFocusOperation anchor = (GlFocusOperation) anchorObject;
		super.add(anchor);
		// Any one of the four entries is enough, and a single flagAsDirty call covers them all, so
		// the order of the checks has no effect.
		if(initStates[68] || initStates[66] || initStates[65] ||
				initStates[64])
		{
			anchor.flagAsDirty();
		}
	}

	@Override
	public void $callEvent_FocusSettings_POSITION(GlFocusOperation anchor)
	{
		anchor.flagAsDirty();
	}

	@Override
	public void $callEvent_FocusSettings_MODE(GlFocusOperation anchor)
	{
		anchor.flagAsDirty();
	}

	@Override
	public void $callEvent_FocusSettings_STATE_REVERTED(GlFocusOperation anchor)
	{
		anchor.flagAsDirty();
	}

	@Override
	public void $callEvent_FocusSettings_GRADIENT_RADIUS(GlFocusOperation anchor)
	{
		anchor.flagAsDirty();
	}

	@Override
	public void $callEvent_FocusSettings_PREVIEW_DIRTY(GlFocusOperation anchor)
	{
		anchor.flagAsDirty();
	}
}

/*
 * Routes overlay, editor-show, history, layer-list and transform events to a GlLayerOperation.
 * Most handlers only mark it dirty. The edit-mode and editor-show state-reverted handlers also
 * call enableCropInstant at once and arm the shared disableCropDelayed timer with a timeout of
 * 100, whose callback later calls disableCropDelayed on the same anchor. add repeats both
 * behaviours for a new registration when the matching initStates entries are set.
 */
package ht.com.aov_analog.sdk.operator.preview;

import ht.com.aov_analog.events.$EventCall_EditorShowState_EDIT_MODE;
import ht.com.aov_analog.events.$EventCall_EditorShowState_PREVIEW_DIRTY;
import ht.com.aov_analog.events.$EventCall_EditorShowState_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_HistoryState_HISTORY_CREATED;
import ht.com.aov_analog.events.$EventCall_HistoryState_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_LayerListSettings_LAYER_LIST;
import ht.com.aov_analog.events.$EventCall_LayerListSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_OverlaySettings_BACKDROP;
import ht.com.aov_analog.events.$EventCall_OverlaySettings_BLEND_MODE;
import ht.com.aov_analog.events.$EventCall_OverlaySettings_INTENSITY;
import ht.com.aov_analog.events.$EventCall_OverlaySettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventCall_TransformSettings_PREVIEW_DIRTY;
import ht.com.aov_analog.events.$EventCall_TransformSettings_STATE_REVERTED;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.TimeOutObject;

@Deprecated
public class $GlLayerOperation_EventAccessor extends $EventSet
		implements $EventCall_OverlaySettings_STATE_REVERTED<GlLayerOperation>,
		$EventCall_EditorShowState_PREVIEW_DIRTY<GlLayerOperation>,
		$EventCall_HistoryState_STATE_REVERTED<GlLayerOperation>,
		$EventCall_OverlaySettings_INTENSITY<GlLayerOperation>,
		$EventCall_OverlaySettings_BLEND_MODE<GlLayerOperation>,
		$EventCall_EditorShowState_EDIT_MODE<GlLayerOperation>,
		$EventCall_LayerListSettings_LAYER_LIST<GlLayerOperation>,
		$EventCall_LayerListSettings_STATE_REVERTED<GlLayerOperation>,
		$EventCall_TransformSettings_STATE_REVERTED<GlLayerOperation>,
		$EventCall_HistoryState_HISTORY_CREATED<GlLayerOperation>,
		$EventCall_TransformSettings_PREVIEW_DIRTY<GlLayerOperation>,
		$EventCall_OverlaySettings_BACKDROP<GlLayerOperation>,
		$EventCall_EditorShowState_STATE_REVERTED<GlLayerOperation>
{
	/**
	 * One TimeOutObject serves every registered anchor, and its callback receives whichever anchor
	 * was passed to the latest setTimeOut call.
	 */
	private TimeOutObject<GlLayerOperation> disableCropDelayed = new TimeOutObject<GlLayerOperation>().setCallback(new TimeOutObject.Callback<GlLayerOperation>()
	{
		@Override
		public void onTimeOut(GlLayerOperation timeOutObject)
		{
			timeOutObject.disableCropDelayed();
		}
	});

	@Override
	public synchronized void add(Object anchorObject)
	{
		GlLayerOperation anchor = (GlLayerOperation) anchorObject;
		super.add(anchor);
		// Any of these seven entries triggers a single dirty mark for the new anchor.
		if(initStates[132] ||
				initStates[110] ||
				initStates[112] ||
				initStates[111] ||
				initStates[54] ||
				initStates[77] ||
				initStates[104])
		{
			anchor.flagAsDirty();
		}
		// The timer is armed before enableCropInstant, the same order the event handlers use, so
		// the delayed disable is queued before crop is turned on.
		if(initStates[47])
		{
			disableCropDelayed.setTimeOut(100,anchor);
		}
		// Tests the same entry as the check above, so arming the timer and enabling crop either
		// both run or neither runs.
		if(initStates[47])
		{
			anchor.enableCropInstant();
		}
	}

	@Override
	public void $callEvent_OverlaySettings_STATE_REVERTED(GlLayerOperation anchor)
	{
		anchor.flagAsDirty();
	}

	@Override
	public void $callEvent_EditorShowState_PREVIEW_DIRTY(GlLayerOperation anchor)
	{
		anchor.flagAsDirty();
	}

	@Override
	public void $callEvent_HistoryState_STATE_REVERTED(GlLayerOperation anchor)
	{
		anchor.flagAsDirty();
	}

	@Override
	public void $callEvent_OverlaySettings_INTENSITY(GlLayerOperation anchor)
	{
		anchor.flagAsDirty();
	}

	@Override
	public void $callEvent_OverlaySettings_BLEND_MODE(GlLayerOperation anchor)
	{
		anchor.flagAsDirty();
	}

	@Override
	public void $callEvent_EditorShowState_EDIT_MODE(GlLayerOperation anchor)
	{
		// An edit-mode change does not mark the operation dirty; it only queues the delayed crop
		// disable and then enables crop immediately.
		disableCropDelayed.setTimeOut(100,anchor);
		anchor.enableCropInstant();
	}

	@Override
	public void $callEvent_LayerListSettings_LAYER_LIST(GlLayerOperation anchor)
	{
		anchor.flagAsDirty();
	}

	@Override
	public void $callEvent_LayerListSettings_STATE_REVERTED(GlLayerOperation anchor)
	{
		anchor.flagAsDirty();
	}

	@Override
	public void $callEvent_TransformSettings_STATE_REVERTED(GlLayerOperation anchor)
	{
		anchor.flagAsDirty();
	}

	@Override
	public void $callEvent_HistoryState_HISTORY_CREATED(GlLayerOperation anchor)
	{
		anchor.flagAsDirty();
	}

	@Override
	public void $callEvent_TransformSettings_PREVIEW_DIRTY(GlLayerOperation anchor)
	{
		anchor.flagAsDirty();
	}

	@Override
	public void $callEvent_OverlaySettings_BACKDROP(GlLayerOperation anchor)
	{
		anchor.flagAsDirty();
	}

	@Override
	public void $callEvent_EditorShowState_STATE_REVERTED(GlLayerOperation anchor)
	{
		// A revert does both: it marks the operation dirty and then runs the same
		// timer-then-enable pair as the edit-mode handler.
		anchor.flagAsDirty();
		disableCropDelayed.setTimeOut(100,anchor);
		anchor.enableCropInstant();
	}
}

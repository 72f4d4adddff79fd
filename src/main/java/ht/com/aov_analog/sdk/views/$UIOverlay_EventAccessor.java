/*
 * Adapts UIOverlay to $EventSet dispatch: both handled editor show state events, revert and
 * overlay-invalid, only call invalidate() on the view, and add() queues one invalidate() on the
 * main thread when its initStates entry is true.
 */
package ht.com.aov_analog.sdk.views;

import ht.com.aov_analog.events.$EventCall_EditorShowState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_UI_OVERLAY_INVALID_MainThread;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

/**
 * Dispatches editor show state events to a UIOverlay on the main thread.
 */
@Deprecated
public class $UIOverlay_EventAccessor extends $EventSet
                                      implements
                                          $EventCall_EditorShowState_STATE_REVERTED_MainThread<UIOverlay>,
                                          $EventCall_EditorShowState_UI_OVERLAY_INVALID_MainThread<UIOverlay>
{
	@Override
	public synchronized void add(Object object)
	{
        // Throws ClassCastException for non-UIOverlay objects; the final local is captured by the
        // runnable.
        final UIOverlay l_o = (UIOverlay)object;
		super.add(l_o);

		if(initStates[52])
        {
			ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable()
			{
				@Override
				public void run()
				{
					l_o.invalidate();
				}
			});
        }
	}

	@Override
	public void $callEvent_EditorShowState_STATE_REVERTED_MainThread(UIOverlay call)
	{
        // For this view a revert needs nothing beyond a redraw.
        call.invalidate();
	}

	@Override
	public void $callEvent_EditorShowState_UI_OVERLAY_INVALID_MainThread(UIOverlay call)
	{
		call.invalidate();
	}


}

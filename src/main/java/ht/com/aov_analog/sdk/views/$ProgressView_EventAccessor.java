/*
 * Adapts ProgressView to $EventSet dispatch: the export start, finish and revert events call
 * onExportStateChanged, the progress and revert events call onExportProgressChanged, each time
 * with the current getProgressState(). add() registers a view and, for true initStates entries,
 * queues the same callbacks on the main thread.
 */
package ht.com.aov_analog.sdk.views;

import ht.com.aov_analog.events.$EventCall_ProgressState_EXPORT_FINISH_MainThread;
import ht.com.aov_analog.events.$EventCall_ProgressState_EXPORT_PROGRESS_MainThread;
import ht.com.aov_analog.events.$EventCall_ProgressState_EXPORT_START_MainThread;
import ht.com.aov_analog.events.$EventCall_ProgressState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

/**
 * Dispatches progress state events to a ProgressView on the main thread.
 */
@Deprecated
public class $ProgressView_EventAccessor extends $EventSet
                                         implements
                                             $EventCall_ProgressState_EXPORT_PROGRESS_MainThread<ProgressView>,
                                             $EventCall_ProgressState_EXPORT_START_MainThread<ProgressView>,
                                             $EventCall_ProgressState_EXPORT_FINISH_MainThread<ProgressView>,
                                             $EventCall_ProgressState_STATE_REVERTED_MainThread<ProgressView>
{
	@Override
	public synchronized void add(Object object)
	{
        // Any object that is not a ProgressView makes the cast throw ClassCastException before the
        // view is added.
        final ProgressView l_o = (ProgressView)object;
		super.add(l_o);

		// Either of these two entries being true queues a single onExportStateChanged, not two;
		// the progress state is fetched when the runnable runs, not when add() is called.
		if(initStates[120] || initStates[121])
        {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable()
            {
                @Override
                public void run()
                {
                    l_o.onExportStateChanged(getProgressState());
                }
            });
        }

		if(initStates[122])
        {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable()
            {
                @Override
                public void run()
                {
                    l_o.onExportProgressChanged(getProgressState());
                }
            });
        }
	}

	@Override
	public void $callEvent_ProgressState_EXPORT_PROGRESS_MainThread(ProgressView call)
	{
        call.onExportProgressChanged(getProgressState());
	}

	@Override
	public void $callEvent_ProgressState_EXPORT_START_MainThread(ProgressView call)
	{
        call.onExportStateChanged(getProgressState());
	}

	@Override
	public void $callEvent_ProgressState_EXPORT_FINISH_MainThread(ProgressView call)
	{
        // Finish uses the same callback as start, so only the progress state passed in tells the
        // two apart.
        call.onExportStateChanged(getProgressState());
	}

	@Override
	public void $callEvent_ProgressState_STATE_REVERTED_MainThread(ProgressView call)
	{
        // A revert sends both callbacks, state first, each with its own getProgressState() call.
        call.onExportStateChanged(getProgressState());
        call.onExportProgressChanged(getProgressState());
	}
}

/*
 * Adapts LayerView to the event dispatch of $EventSet: each $callEvent method turns one event into
 * calls on the given view, and add() registers a view and then, for true entries of initStates,
 * queues some of those same view calls on the main thread. The editor show state revert event
 * performs the transformation, image rect and redraw updates together, and both layer list events
 * lead only to refreshList().
 */
package ht.com.aov_analog.sdk.views;

import ht.com.aov_analog.events.$EventCall_EditorShowState_IMAGE_RECT_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_TRANSFORMATION_MainThread;
import ht.com.aov_analog.events.$EventCall_EditorShowState_UI_OVERLAY_INVALID_MainThread;
import ht.com.aov_analog.events.$EventCall_LayerListSettings_LAYER_LIST_MainThread;
import ht.com.aov_analog.events.$EventCall_LayerListSettings_STATE_REVERTED_MainThread;
import ht.com.aov_analog.events.$EventSet;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

/**
 * Dispatches editor show state and layer list events to a LayerView on the main thread.
 */
@Deprecated
public class $LayerView_EventAccessor extends $EventSet
                                      implements
                                          $EventCall_EditorShowState_STATE_REVERTED_MainThread<LayerView>,
                                          $EventCall_EditorShowState_IMAGE_RECT_MainThread<LayerView>,
                                          $EventCall_LayerListSettings_LAYER_LIST_MainThread<LayerView>,
                                          $EventCall_LayerListSettings_STATE_REVERTED_MainThread<LayerView>,
                                          $EventCall_EditorShowState_UI_OVERLAY_INVALID_MainThread<LayerView>,
                                          $EventCall_EditorShowState_TRANSFORMATION_MainThread<LayerView>
{
	@Override
	public synchronized void add(Object object)
	{
        // The cast throws ClassCastException for anything other than a LayerView; l_o is final so
        // the anonymous runnables below can capture it.
        final LayerView l_o = (LayerView)object;
		super.add(l_o);

		// Each initStates entry tested in this method, when true, queues through
		// ThreadUtils.runOnMainThread one of the calls that the event methods below make; when all
		// four entries are false, add() only registers the view.
		if(initStates[51])
        {
			ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable()
			{
				@Override
				public void run()
				{
					l_o.onTransformationChanged();
				}
			});
        }

		if(initStates[46])
        {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable()
            {
                @Override
                public void run()
                {
                    // getEditorShowState() is read when the runnable runs on the main thread, not
                    // at the moment add() is called.
                    l_o.setImageRect(getEditorShowState());
                }
            });
        }

		if(initStates[104])
        {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable()
            {
                @Override
                public void run()
                {
                    l_o.refreshList();
                }
            });
        }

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
	public void $callEvent_EditorShowState_STATE_REVERTED_MainThread(LayerView call)
	{
        // A reverted show state covers every editor show state aspect this view handles, in the
        // order transformation, image rect, redraw.
        call.onTransformationChanged();
        call.setImageRect(getEditorShowState());
        call.invalidate();
	}

	@Override
	public void $callEvent_EditorShowState_IMAGE_RECT_MainThread(LayerView call)
	{
        call.setImageRect(getEditorShowState());
	}

	@Override
	public void $callEvent_LayerListSettings_LAYER_LIST_MainThread(LayerView call)
	{
        call.refreshList();
	}

	@Override
	public void $callEvent_LayerListSettings_STATE_REVERTED_MainThread(LayerView call)
	{
        // Handled exactly like a LAYER_LIST event.
        call.refreshList();
	}

	@Override
	public void $callEvent_EditorShowState_UI_OVERLAY_INVALID_MainThread(LayerView call)
	{
        call.invalidate();
	}

	@Override
	public void $callEvent_EditorShowState_TRANSFORMATION_MainThread(LayerView call)
	{
        call.onTransformationChanged();
	}
}

package ht.com.aov_analog.sdk.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Editor preview view, a {@link LayerView} that reports its
 * screen position and size to the show state.
 */
public class EditorPreview extends LayerView
{
	public EditorPreview(Context context)
    {
		this(context, null);
	}

	public EditorPreview(Context context, AttributeSet attributeSet)
    {
		super(context, attributeSet);
		// This runs from the constructor, so an override in a subclass runs before that subclass's
		// own fields are initialised.
		initStateHandler();
	}

	/**
	 * notifies the show state that the preview is ready
	 */
	public void initStateHandler()
	{
        showState.callReady();
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);

		// getLocationOnScreen fills in the x and y of the view's top-left corner.
		int[] location = new int[2];
		getLocationOnScreen(location);
        showState.setPreviewSize(location[0], location[1], width, height);

        // The size is set first, so listeners read the new values.
        showState.callPreviewDirty(); //notify that the preview position and size changed
	}
}

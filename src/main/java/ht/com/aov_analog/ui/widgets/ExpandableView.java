/*
 * A layout that shows or hides itself by animating its height with a bounce. It starts as GONE,
 * and once it is posted its height is forced to 1 px. expand() measures the height the content
 * needs at the parent's width, then grows from 1 px to that height and ends on WRAP_CONTENT.
 * collapse() shrinks from the current measured height and turns GONE on the last frame. Every
 * height change goes through setHeight, which never writes 0 and requests layout on the whole
 * subtree.
 */
package ht.com.aov_analog.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class ExpandableView extends RelativeLayout {

	private static final int ANIMATION_DURATION = 500;

	public ExpandableView(Context context) {
		this(context, null);
	}

	public ExpandableView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExpandableView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setVisibility(View.GONE);
		// Deferred because setHeight reads the layout params, which are not assigned yet while the
		// constructor runs.
		post(new Runnable() {
			@Override
			public void run() {
				setHeight(1);
			}
		});
	}

	public void expand() {
		// Exact parent width and unspecified height yield the natural content height. This
		// requires the parent to have been laid out already, because its width is read here.
		measure(View.MeasureSpec.makeMeasureSpec(((View) getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int targetHeight = getMeasuredHeight();

		setHeight(1);
		setVisibility(View.VISIBLE);
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// The last frame switches to WRAP_CONTENT so that later content changes can resize
				// the view. With a target of 200, a time of 0.5 gives 100 px.
				setHeight(interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int)(targetHeight * interpolatedTime));
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setInterpolator(new BounceInterpolator());

		a.setDuration(ANIMATION_DURATION);
		startAnimation(a);
	}

	public void collapse() {
		final int initialHeight = getMeasuredHeight();

		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// The final frame hides the view without resetting its height; the next expand()
				// starts again from 1 px.
				if(interpolatedTime == 1)
					setVisibility(View.GONE);
				else {
					// With an initial height of 300, a time of 0.25 gives 300 - 75 = 225 px.
					setHeight(initialHeight - (int) (initialHeight * interpolatedTime));
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setInterpolator(new BounceInterpolator());

		a.setDuration(ANIMATION_DURATION);
		startAnimation(a);
	}

	public void setHeight(int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		// A height of 0 becomes 1 px, while negative constants such as WRAP_CONTENT pass through
		// unchanged.
		params.height = height == 0 ? 1 : height;
		setLayoutParams(params);
		requestLayout(this);
	}

	/**
	 * Recurses depth-first, so every descendant requests layout before the view itself does.
	 */
	private void requestLayout(View view) {
		if(view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			for(int i = 0; i < viewGroup.getChildCount(); ++i) {
				requestLayout(viewGroup.getChildAt(i));
			}
		}
		view.requestLayout();
	}
}

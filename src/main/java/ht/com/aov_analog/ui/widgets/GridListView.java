/*
 * A vertical RecyclerView grid whose column count comes from the available width divided by a
 * target element size. The size is read from the elementSize attribute, with 48 dp as the
 * fallback. The inner layout manager recomputes the span count during layout, but only after the
 * size has changed and once the view has a nonzero size. The list starts with an EmptyAdapter, a
 * fixed size and no item animations.
 */
package ht.com.aov_analog.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;

import ht.com.aov_analog.R;
import ht.com.aov_analog.ui.adapter.EmptyAdapter;

public class GridListView extends RecyclerView {

    private static final int DEFAULT_COLUMN_SIZE_IN_DP = 48;

    public GridListView(Context context) {
        this(context, null);
    }

    public GridListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attr = null;

        if (attrs != null) {
            attr = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.GridListView, 0, 0);
        }
        // -1 means no size was given, whether there were no attributes or the attribute was
        // absent. checkedColumnWidth then replaces it with the default.
        int elementSize = attr != null ? attr.getDimensionPixelSize(R.styleable.GridListView_elementSize, -1) : -1;
        if (attr != null) {
            attr.recycle();
        }

        // Tells RecyclerView that adapter changes do not alter the list's own size, so they need
        // no full relayout of the parent.
        this.setHasFixedSize(true);

        // An empty adapter is installed so the list always has one before real data arrives.
        this.setAdapter(new EmptyAdapter());
        GridAutofitLayoutManager layoutManager = new GridAutofitLayoutManager(getContext(), elementSize);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        this.setLayoutManager(layoutManager);

        // Make sure, the adapter won't animate our items
        this.setItemAnimator(null);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }

    public class GridAutofitLayoutManager extends GridLayoutManager {

        /**
         * Starts as true so that the first layout with a real size computes the span count.
         */
        private boolean columnSizeChanged = true;
        private int columnSize;

        public GridAutofitLayoutManager(Context context, int columnWidth) {
            // Uses a span count of 1 as a placeholder until the first sized layout.
            super(context, 1);
            setColumnWidth(checkedColumnWidth(context, columnWidth));
        }

        public void setColumnWidth(int newColumnWidth) {
            // Nonpositive or unchanged widths are ignored and do not trigger a recount.
            if (newColumnWidth > 0 && newColumnWidth != columnSize) {
                columnSize = newColumnWidth;
                columnSizeChanged = true;
            }
        }

        private int checkedColumnWidth(Context context, int columnWidth) {
            if (columnWidth <= 0) {
                // Converts 48 dp to pixels; at a density of 3 that is 144 px.
                columnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        DEFAULT_COLUMN_SIZE_IN_DP, context.getResources().getDisplayMetrics());
            }
            return columnWidth;
        }

        @Override
        public void onLayoutChildren(Recycler recycler, RecyclerView.State state) {
            int width = getWidth();
            int height = getHeight();
            // If the view has no size yet, the old span count is kept and the flag stays set, so
            // the next layout tries again.
            if (columnSizeChanged && columnSize > 0 && width > 0 && height > 0) {
                int totalSpace;
                if (getOrientation() == VERTICAL) {
                    totalSpace = width - getPaddingRight() - getPaddingLeft();
                } else {
                    totalSpace = height - getPaddingTop() - getPaddingBottom();
                }
                // Update count
                int spanCount = Math.max(1, totalSpace / columnSize);
                // With a width of 1080, no padding and a column of 144, 1080 / 144 = 7 spans. A
                // width smaller than one column still gives 1. Because the flag is cleared here, a
                // later change of width alone does not recount; only a new value in setColumnWidth
                // sets the flag again.
                setSpanCount(spanCount);
                columnSizeChanged = false;
            }
            // The span count must be set before the superclass lays out the children.
            super.onLayoutChildren(recycler, state);
        }
    }
}

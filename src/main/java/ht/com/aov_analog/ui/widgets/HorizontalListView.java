/*
 * A horizontal RecyclerView for DataSourceListAdapter items, with quick smooth scrolling, halved
 * horizontal flings and a touch filter. The static ignoredEvent timestamp lets callers mark one
 * event time that every instance drops, and events with more than one pointer are dropped too.
 * scrollItemToVisibleArea finds an item's adapter position and scrolls one item past it. That
 * scroll goes through SmoothLinearLayoutManager, whose scroller uses fixed short times.
 */
package ht.com.aov_analog.ui.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ht.com.aov_analog.sdk.models.config.interfaces.DataSourceInterface;
import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.adapter.EmptyAdapter;

public class HorizontalListView extends RecyclerView {

    /**
     * Shared by all instances. It is matched against MotionEvent.getEventTime(); the initial -1
     * matches no real event time.
     */
    public static long ignoredEvent = -1;

    private EditorShowState showState;
    private int[] viewPosDummy = new int[2];
    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // An empty adapter is set so the list always has one before real data is assigned.
        this.setAdapter(new EmptyAdapter());
        SmoothLinearLayoutManager layoutManager =
                new SmoothLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setItemPrefetchEnabled(true);
        // Number of items prefetched when this list is nested inside another scrolling
        // RecyclerView.
        layoutManager.setInitialPrefetchItemCount(6);
        this.setLayoutManager(layoutManager);

        // Make sure, the adapter won't animate our items
        this.setItemAnimator(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Blacklisted event?
        return ignoredEvent != e.getEventTime()
                && e.getPointerCount() == 1 // Ignore multi-touch event
                && super.onTouchEvent(e);
    }

    /**
     * Note that the {@link Adapter} variant of this method does not check the
     * type of the views.
     */
    @Override
    @Deprecated
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * This overload is chosen at compile time when the argument's static type is
     * DataSourceListAdapter.
     */
    public void setAdapter(DataSourceListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void scrollItemToVisibleArea(@NonNull DataSourceInterface<?> dataSource) {
        final Adapter adapter = getAdapter();
        // Any other adapter, such as the initial EmptyAdapter, makes this a no-op.
        if (adapter instanceof DataSourceListAdapter) {
            final DataSourceListAdapter dataSourceAdapter = (DataSourceListAdapter) adapter;
            int pos = dataSourceAdapter.getPosition(dataSource);
            // Targets one item past the requested one so that the following item comes into view
            // too, capped at the last item.
            int newPos = Math.max(0, Math.min(pos + 1, dataSourceAdapter.getItemCount() - 1));
            // With pos 3 and 10 items the target is 4, and pos 9 stays at 9. With 0 items, min
            // gives -1 and max turns it into 0.
            this.smoothScrollToPosition(newPos);
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Only horizontal speed is halved: 4000 px/s becomes 2000, and the cast truncates any
        // fraction.
        return super.fling((int)(velocityX*0.5), velocityY);
    }

    private static final class SmoothLinearLayoutManager extends LinearLayoutManager {

        public SmoothLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

            // The scroller asks this method for the time in milliseconds for each planned
            // distance. Any distance of 1 px or more takes 60 ms, so longer scroll steps move
            // faster; below 1 px it takes 5 ms.
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected int calculateTimeForScrolling(int dx) {
                    return dx < 1 ? 5 : 60;
                }
            };
            // The target must be set before startSmoothScroll hands the scroller to the
            // RecyclerView.
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}

package ht.com.aov_analog.sdk.models.config.interfaces;

import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.view.View;

import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;

/**
 * An entity shown by {@link DataSourceListAdapter}: it names its item layouts, makes the view
 * holder for them and produces the data that holder binds.
 *
 * @param <DATA> the type the view holder binds.
 */
public interface DataSourceInterface<DATA> extends Parcelable {

    /**
     * Identifier used to find the entity in the config (may be null).
     */
    @Nullable
    String getId();

    @LayoutRes
    int getLayout();

    /**
     * Layout used when the list is vertical.
     */
    @LayoutRes
    int getVerticalLayout();

    /**
     * Bind data available at once on the main thread, may be null.
     */
    @Nullable
    DATA generateBindData();

    /**
     * Bind data that takes time to create (thumbnails); runs on a worker thread, may be null.
     */
    @Nullable
    @WorkerThread
    DATA generateBindDataAsync();

    @NonNull
    DataSourceListAdapter.DataSourceViewHolder<DATA> createViewHolder(@NonNull View view, boolean useVerticalLayout);

    boolean isSelectable();

    /**
     * @return true if the entity is locked until the user buys the unlock.
     */
    boolean isLock();

    /**
     * A dirty entity is bound again even when it equals the one already bound.
     */
    boolean isDirty();

    void setDirtyFlag(boolean dirty);
}

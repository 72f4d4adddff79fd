/*
 * Placeholder holder for divider rows: it binds nothing and ignores selection, so the row shows
 * only its inflated layout.
 */
package ht.com.aov_analog.ui.viewholder;

import android.support.annotation.NonNull;
import android.view.View;

import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;

public class DividerViewHolder extends DataSourceListAdapter.DataSourceViewHolder {


    public DividerViewHolder(@NonNull final View itemView) {
        super(itemView);
    }

    @Override
    protected void bind(final Object bindData) {
    }

    @Override
    public void setSelectedState(final boolean isSelected) {
    }
}

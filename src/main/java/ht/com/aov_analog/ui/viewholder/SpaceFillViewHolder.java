/*
 * Holds an empty spacer item whose size along the list axis comes from the bound SpaceFill config,
 * while the other axis matches the parent.
 */
package ht.com.aov_analog.ui.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import ht.com.aov_analog.sdk.models.config.SpaceFill;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;

public class SpaceFillViewHolder extends DataSourceListAdapter.DataSourceViewHolder<SpaceFill.BindData> {


    /**
     * True sizes the spacer's height for vertical lists; false sizes its width for horizontal
     * ones.
     */
    private boolean useVertical;

    public SpaceFillViewHolder(@NonNull final View itemView, final boolean useVertical) {
        super(itemView);
        this.useVertical = useVertical;
        // Spacers take no touches, so they can never be selected or clicked.
        receiveTouches = false;
    }

    @Override
    protected void bind(final SpaceFill.BindData bindData) {
        final int size = bindData.data.getSize();
        // Fresh RelativeLayout params replace any earlier ones on each bind. A reused spacer
        // therefore always takes the new size, e.g. size 40 vertically gives MATCH_PARENT by 40.
        if (useVertical) {
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, size));
        } else {
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(size, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setSelectedState(final boolean isSelected) {
    }
}

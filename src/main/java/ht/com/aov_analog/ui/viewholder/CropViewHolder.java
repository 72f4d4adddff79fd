/*
 * Shows a crop aspect option whose box width is derived from its aspect ratio and the box's fixed
 * layout height. Clicks on contentHolder report both a selection and an item click to the adapter.
 */
package ht.com.aov_analog.ui.viewholder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.AbstractConfig;
import ht.com.aov_analog.sdk.models.config.CropAspectConfig;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;

public class CropViewHolder extends DataSourceListAdapter.DataSourceViewHolder<AbstractConfig.BindData> implements View.OnClickListener {

    public final View contentHolder;
    @Nullable
    private final TextView textView;

    public CropViewHolder(@NonNull final View itemView) {
        super(itemView);

        textView = (TextView) itemView.findViewById(R.id.label);
        contentHolder = itemView.findViewById(R.id.contentHolder);

        contentHolder.setOnClickListener(this);
    }

    @Override
    public void setSelectedState(final boolean isSelected) {
        contentHolder.setSelected(isSelected);
    }

    @Override
    public void onClick(final View v) {
        dispatchSelection();
        dispatchOnItemClick();
    }

    @Override
    protected void bind(@NonNull final AbstractConfig.BindData bindData) {
        if (textView != null) textView.setText(bindData.data.getName());
        if (contentHolder != null) {
            CropAspectConfig cropAspectConfig = (CropAspectConfig) bindData.data;

            // Free crop has no fixed ratio, so its width is left as is. The layout params must be
            // RelativeLayout params for the cast to succeed.
            if (!cropAspectConfig.isFreeCrop()) {
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentHolder.getLayoutParams();
                double aspect = cropAspectConfig.getAspect().floatValue();
                // Width is aspect to the two-thirds power times height, which softens extreme
                // ratios: aspect 8 gives 8 / 2 = 4, so height 100 yields width 400; aspect 1 keeps
                // width equal to height.
                int width = (int) Math.round(aspect / Math.cbrt(aspect) * layoutParams.height);
                layoutParams.width = width;
                contentHolder.setLayoutParams(layoutParams);
            }
        }
    }
}

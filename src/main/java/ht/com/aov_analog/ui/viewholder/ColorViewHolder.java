/*
 * Shows a color option as a label and a swatch filled with the config's color. It also shows an
 * option icon that is visible only while the item is selected. Clicks on contentHolder report both
 * a selection and an item click to the adapter.
 */
package ht.com.aov_analog.ui.viewholder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.AbstractConfig;
import ht.com.aov_analog.sdk.models.config.interfaces.ColorConfigInterface;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;

public class ColorViewHolder extends DataSourceListAdapter.DataSourceViewHolder<AbstractConfig.BindData> implements View.OnClickListener {
    @Nullable
    private final View itemOptionIcon;
    @Nullable
    private final TextView textView;
    @Nullable
    private final View colorView;
    public final View contentHolder;

    public ColorViewHolder(@NonNull final View itemView) {
        super(itemView);

        textView = (TextView) itemView.findViewById(R.id.label);
        colorView = itemView.findViewById(R.id.colorView);
        contentHolder = itemView.findViewById(R.id.contentHolder);
        itemOptionIcon = itemView.findViewById(R.id.itemOptionIcon);

        contentHolder.setOnClickListener(this);
    }

    @Override
    public void setSelectedState(final boolean isSelected) {
        // GONE removes the icon from layout entirely when the item is not selected; layouts
        // without the icon skip this step.
        if( itemOptionIcon != null ){
            itemOptionIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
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
        if (colorView != null)
        {
            // Precondition: when the layout has a swatch, the bound data must implement
            // ColorConfigInterface, or this cast throws ClassCastException.
            ColorConfigInterface colorConfigInterface = (ColorConfigInterface) bindData.data;
            colorView.setBackgroundColor(
                    colorConfigInterface.getColor()

            );

        }
    }
}

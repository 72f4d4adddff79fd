/*
 * Generic list item that shows a label and an optional ImageSourceView thumbnail. The image is
 * dimmed for locked entries. Clicks on contentHolder report both a selection and an item click to
 * the adapter.
 */
package ht.com.aov_analog.ui.viewholder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.AbstractConfig;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.widgets.ImageSourceView;

public class DefaultViewHolder extends DataSourceListAdapter.DataSourceViewHolder<AbstractConfig.BindData> implements View.OnClickListener {

    @Nullable
    private final ImageSourceView imageView;

    @Nullable
    private final TextView textView;

    public final View contentHolder;

    public DefaultViewHolder(@NonNull final View itemView) {
        super(itemView);

        textView = (TextView) itemView.findViewById(R.id.label);
        imageView = (ImageSourceView) itemView.findViewById(R.id.image);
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
        if (imageView != null) {
            // A static thumbnail source wins over a generated bitmap. With neither, the view stays
            // in layout but is made fully transparent.
            if (bindData.data.hasStaticThumbnail()) {
                imageView.setAlpha(1.f);
                imageView.setImageSource(bindData.data.getThumbnailSource());
            } else if (bindData.drawable != null) {
                imageView.setAlpha(1.f);
                imageView.setImageBitmap(bindData.drawable);
            } else {
                imageView.setAlpha(0.f);
            }

            // Image alpha of 120 of 255 marks a locked entry; it is reset to 255 otherwise because
            // holders are reused across entries.
            if (bindData.data.isLock()) {
                imageView.setImageAlpha(120);
            } else {
                imageView.setImageAlpha(255);
            }
        }
    }
}

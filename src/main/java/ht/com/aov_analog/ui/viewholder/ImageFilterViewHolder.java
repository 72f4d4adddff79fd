package ht.com.aov_analog.ui.viewholder;

import android.animation.ObjectAnimator;
import android.os.SystemClock;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.filter.ImageFilter;
import ht.com.aov_analog.sdk.models.config.AbstractConfig;
import ht.com.aov_analog.sdk.models.state.FilterSettings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;

/**
 * List cell for an image filter: thumbnail, label, and an intensity value shown only while the
 * cell is selected and the filter supports intensity.
 */
public class ImageFilterViewHolder extends DataSourceListAdapter.DataSourceViewHolder<AbstractConfig.BindData> implements View.OnClickListener {

    /**
     * A load that finishes within this many milliseconds of hideImage shows its image without a
     * fade.
     */
    private static final long LOAD_TIME_ANIMATION_THRESHOLD = 20;
    public final View contentHolder;

    @NonNull
    public final ImageView imageView;

    @Nullable
    public final TextView valueTextView;

    @NonNull
    public final TextView labelTextView;

    private boolean showValue = false;

    /**
     * 0 means no load is pending since a hide, so showImage sets the image straight to full alpha.
     */
    private long hideStartTime = 0;

    public ImageFilterViewHolder(@NonNull final View itemView) {
        super(itemView);

        contentHolder = itemView.findViewById(R.id.contentHolder);
        imageView = (ImageView) itemView.findViewById(R.id.image);
        labelTextView = (TextView) itemView.findViewById(R.id.label);
        valueTextView = (TextView) itemView.findViewById(R.id.value);

        contentHolder.setOnClickListener(this);

        // Without a StateHandler in the view's context, the holder gets no settings events and its
        // value text is never refreshed.
        try {
            StateHandler stateHandler = StateHandler.findInViewContext(itemView.getContext());
            stateHandler.registerSettingsEventListener(this);
        } catch (final StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSelectedState(final boolean isSelected) {
        if (valueTextView != null) {
            // INVISIBLE rather than GONE keeps the value's layout space, so the cell does not
            // shift when selection changes.
            valueTextView.setVisibility(isSelected && showValue ? View.VISIBLE : View.INVISIBLE);
        }
        contentHolder.setSelected(isSelected);
    }

    @Override
    public void onClick(final View v) {

        dispatchSelection();
        dispatchOnItemClick();
    }

    @MainThread
    protected void onValueChanged(final FilterSettings filterSettings) {
        if (valueTextView != null) {
            // Intensity is shown as a rounded percentage, e.g. 0.456 gives 46.
            final String value = PESDK.getAppResource().getString(R.string.imgly_color_filter_value, Math.round(filterSettings.getIntensity() * 100));
            valueTextView.setText(value);
        }
    }

    @Override
    protected void bind(@NonNull final AbstractConfig.BindData bindData) {

        labelTextView.setText(bindData.data.getName());
        showValue = bindData.data instanceof ImageFilter.FilterConfigIntensity;


        if (bindData.data.hasStaticThumbnail()) {
            // A static thumbnail is ready at once, so the earlier hide time is cleared to skip the
            // fade.
            hideStartTime = 0;
            imageView.setImageResource(bindData.data.getThumbnailResId());
            showImage();
        } else if (bindData.drawable != null) {
            imageView.setImageBitmap(bindData.drawable);
            showImage();
        } else {
            hideImage();
        }
    }

    private void hideImage() {
        hideStartTime = SystemClock.elapsedRealtime();
        imageView.setAlpha(0.f);
    }

    private void showImage() {
        // Example: hidden at 1000 ms and shown at 1030 ms exceeds the 20 ms threshold, so the
        // image fades in over 100 ms.
        if (hideStartTime == 0 || SystemClock.elapsedRealtime() - hideStartTime <= LOAD_TIME_ANIMATION_THRESHOLD) {
            // If the animation happens in less than LOAD_TIME_ANIMATION_THRESHOLD ms we do not animate it,
            // to avoid flickering
            imageView.setAlpha(1.f);
        } else {
            // Otherwise we use an animation to fade it in
            imageView.setAlpha(1.f);
            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0.f, 1.f);
            objectAnimator.setDuration(100L);
            objectAnimator.start();
        }
    }
}

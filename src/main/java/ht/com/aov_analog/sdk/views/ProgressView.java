/*
 * Dims the editor and blocks touches while an export runs. onExportStateChanged shows or hides the
 * view and always refreshes the label, so the percent is current the moment it appears, while
 * onExportProgressChanged only updates the text. The view starts hidden.
 */
package ht.com.aov_analog.sdk.views;

import android.content.Context;
import android.support.annotation.MainThread;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import ht.com.aov_analog.sdk.models.state.ProgressState;
import ht.com.aov_analog.sdk.views.abstracts.ImgLyUIFrameContainer;

/**
 * Overlay shown while an export runs, with a spinner and the export progress in percent.
 */
public class ProgressView extends ImgLyUIFrameContainer {

    private final TextView progressLabel;

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Colour int in ARGB order: black with alpha 0x99, so the image stays faintly visible
        // behind the spinner.
        setBackgroundColor(0x99000000);
        // Swallows touches while shown.
        setClickable(true);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressLabel = new TextView(context);
        progressLabel.setTextColor(0xFFFFFFFF);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Margin of 48 dp converted to pixels, e.g. 96 px at density 2.
        labelParams.bottomMargin = (int) (48 * uiDensity);
        addView(progressLabel, labelParams);
        // Stays hidden until onExportStateChanged reports a running export.
        setVisibility(GONE);
    }

    @MainThread
    public void onExportStateChanged(ProgressState progressState) {
        setVisibility(progressState.isExportRunning() ? VISIBLE : GONE);
        onExportProgressChanged(progressState);
    }

    @MainThread
    public void onExportProgressChanged(ProgressState progressState) {
        // For example, 0.425 shows "43%".
        progressLabel.setText(Math.round(progressState.getExportProgress() * 100) + "%");
    }
}

package ht.com.aov_analog.sdk.views.abstracts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Relative layout base of the editor's container views; it provides the display density.
 */
public class ImgLyUIRelativeContainer extends RelativeLayout {

    protected final float uiDensity;

    public ImgLyUIRelativeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        uiDensity = getResources().getDisplayMetrics().density;
    }
}

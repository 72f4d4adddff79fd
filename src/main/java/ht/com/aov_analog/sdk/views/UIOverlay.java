package ht.com.aov_analog.sdk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import ht.com.aov_analog.sdk.layer.base.LayerI;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;
import ht.com.aov_analog.sdk.views.abstracts.ImgLyUIView;

import java.util.List;

/**
 * Transparent view on top of all layers. On every draw it lets each layer that draws UI paint its
 * {@link ImgLyUIView#onDrawUI(Canvas)} onto it, in layer order.
 */
public class UIOverlay extends ImgLyUIView {

    public UIOverlay(Context context) {
        this(context, null);
    }

    public UIOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<LayerListSettings.LayerSettings> layers = getStateHandler().getStateModel(LayerListSettings.class).getLayerSettingsList();
        for (int i = 0; i < layers.size(); i++) {
            LayerI layer = layers.get(i).getLayer();
            if (layer instanceof ImgLyUIView && ((ImgLyUIView) layer).isWillDrawUi()) {
                ((ImgLyUIView) layer).onDrawUI(canvas);
            }
        }
    }
}

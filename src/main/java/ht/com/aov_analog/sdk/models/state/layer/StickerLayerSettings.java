package ht.com.aov_analog.sdk.models.state.layer;

import android.graphics.ColorMatrix;
import android.support.annotation.NonNull;

import ht.com.aov_analog.sdk.models.config.interfaces.StickerConfigInterface;
import ht.com.aov_analog.sdk.models.state.LayerListSettings;

/**
 * This LayerSettings represents "sticker layer" that can be transformed by rotating, scaling, flipping, etc. It is also tintable
 */
public interface StickerLayerSettings extends LayerListSettings.LayerSettings {
    boolean isHorizontalMirrored();

    /**
     * Flips return the settings so calls can be chained.
     */
    StickerLayerSettings flipVertical();

    StickerLayerSettings flipHorizontal();

    void setStickerInk(int color);

    void setStickerTint(int color);

    int getTintColor();

    int getInkColor();

    double getStickerX();

    double getStickerY();

    /**
     * Gets the sticker rotation in degrees.
     *
     * @return The rotation angle in degrees.
     */
    float getStickerRotation();

    StickerLayerSettings setStickerRotation(final float stickerRotation);

    /**
     * TextLayerSettings stores x and y as fractions of the container's width and height. It stores
     * the text size as a fraction of the container's smaller side.
     */
    StickerLayerSettings setPosition(final double stickerX, final double stickerY,
                                     final float stickerRotation,
                                     final double stickerTextSize);

    @NonNull
    StickerConfigInterface getStickerConfig();

    StickerLayerSettings setStickerConfig(final StickerConfigInterface stickerConfig);

    StickerLayerSettings setColorMatrix(final ColorMatrix colorMatrix);

    ColorMatrix getColorMatrix();

    @Override
    boolean isInEditMode();
}

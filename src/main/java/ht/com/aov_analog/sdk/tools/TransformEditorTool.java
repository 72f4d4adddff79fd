/*
 * Crop, rotate and flip tool that reads and writes every value through the TransformSettings model
 * rather than holding its own copy. Both models it uses are looked up in attachPanel, so its
 * getters and setters work only after the panel is attached. Quarter-turn buttons step the
 * orientation through 0, 90, 180 and 270, with the direction reversed while the image is flipped.
 * Detaching marks the preview dirty, and parceling keeps only what the superclass writes.
 */
package ht.com.aov_analog.sdk.tools;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;

import ht.com.aov_analog.authorization.Feature;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.config.interfaces.AspectConfigInterface;
import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.sdk.models.state.TransformSettings;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.ui.panels.TransformToolPanel;

/**
 * Transform tool, it allows cropping, rotation and flipping horizontal
 */
public class TransformEditorTool extends AbstractEditorTool {

    /**
     * Rebuilds through the Parcel constructor; settings and showState stay null until attachPanel
     * runs again.
     */
    public static final Parcelable.Creator<TransformEditorTool> CREATOR = new Parcelable.Creator<TransformEditorTool>() {
        @Override
        public TransformEditorTool createFromParcel(Parcel source) {
            return new TransformEditorTool(source);
        }

        @Override
        public TransformEditorTool[] newArray(int size) {
            return new TransformEditorTool[size];
        }
    };
    /**
     * Fetched in attachPanel; every accessor below reads it directly, so calling one before attach
     * throws a NullPointerException.
     */
    private TransformSettings settings;
    /**
     * Used only by getCropRect, to supply the image rectangle the relative crop is scaled to.
     */
    private EditorShowState showState;

    @NonNull
    @Override
    protected Class<? extends Settings>[] getHistorySettings() {
        //noinspection unchecked
        return new Class[]{
                TransformSettings.class
        };
    }

    @Override
    public final Feature feature() {
        return Feature.TRANSFORM;
    }

    /**
     * Transform tool, it allows cropping, rotation and flipping horizontal
     */
    public TransformEditorTool(@StringRes int nameResource, @DrawableRes int iconResource) {
        super(nameResource, iconResource, TransformToolPanel.class);
    }

    public TransformEditorTool(
            @StringRes int nameResource,
            @DrawableRes int iconResource,
            @NonNull Class<? extends AbstractToolPanel> panelClass) {
        super(nameResource, iconResource, panelClass);
    }

    /**
     * @return The current aspectConfig
     */
    public AspectConfigInterface getAspectConfig() {
        return settings.getAspectConfig();
    }

    /**
     * Change the the crop aspectConfig
     *
     * @param aspectConfig The new aspectConfig
     */
    public void setAspectConfig(AspectConfigInterface aspectConfig) {
        settings.setAspect(aspectConfig);
    }

    @Override
    public View attachPanel(@NonNull ViewGroup container, @NonNull StateHandler stateHandler) {
        View view = super.attachPanel(container, stateHandler);
        // Looked up on each attach rather than at construction, since a tool rebuilt from a Parcel
        // has no models until then.
        settings = getStateHandler().getSettingsModel(TransformSettings.class);
        showState = getStateHandler().getStateModel(EditorShowState.class);
        return view;
    }

    /**
     * @return The current rotation of the preview
     */
    public float getRotation() {
        return settings.getRotation();
    }

    public void setRotation(float degree) {
        settings.setRotation(degree);
    }

    /**
     * @return true, if the preview is horizontal flipped, otherwise false
     */
    public boolean isHorizontalFlipped() {
        return settings.isHorizontalFlipped();
    }

    public void setHorizontalFlipped(boolean horizontalFlipped) {
        settings.setHorizontalFlipped(horizontalFlipped);
    }

    /**
     * @return The current orientation rotation of the preview
     */
    public int getOrientationRotation() {
        return settings.getOrientationRotation();
    }

    /**
     * Horizontal flip the preview
     */
    public void flipHorizontal() {
        // Toggles rather than sets, so two calls restore the original flip.
        settings.setHorizontalFlipped(!settings.isHorizontalFlipped());
    }

    /**
     * @return The orientation offset rotation
     */
    public float getOrientationOffsetRotation() {
        return settings.getOrientationOffsetRotation();
    }

    /**
     * Change the orientation offset rotation
     *
     * @param rotation The new orientation offset rotation
     */
    public void setOrientationOffsetRotation(float rotation) {
        settings.setOrientationOffsetRotation(rotation);
    }

    /**
     * Rotate the preview 90 degrees right
     */
    public void changeOrientationCW() {
        // Steps one quarter turn; unflipped 90 becomes 180, but flipped 90 becomes 0, so the flip
        // reverses which way the stored value moves.
        int rotation = getOrientationRotation();
        boolean horizontalFlip = settings.isHorizontalFlipped();
        // A stored value other than 0, 90, 180 or 270 matches no case below and resets to 0.
        int newRotation = 0;
        if (horizontalFlip) {
            // CCW
            switch (rotation) {
                case 0:
                    newRotation = 270;
                    break;
                case 90:
                    newRotation = 0;
                    break;
                case 180:
                    newRotation = 90;
                    break;
                case 270:
                    newRotation = 180;
                    break;
            }
        } else {
            // CW
            switch (rotation) {
                case 0:
                    newRotation = 90;
                    break;
                case 90:
                    newRotation = 180;
                    break;
                case 180:
                    newRotation = 270;
                    break;
                case 270:
                    newRotation = 0;
                    break;
            }
        }
        settings.setOrientationRotation(newRotation);
    }

    /**
     * Rotate the preview 90 degrees left
     */
    public void changeOrientationCCW() {
        // Inverse of changeOrientationCW at the same flip state: unflipped 90 becomes 0, flipped
        // 90 becomes 180, so one call of each returns to the start.
        int rotation = getOrientationRotation();
        boolean horizontalFlip = settings.isHorizontalFlipped();
        int newRotation = 0;
        if (horizontalFlip) {
            // CW
            switch (rotation) {
                case 0:
                    newRotation = 90;
                    break;
                case 90:
                    newRotation = 180;
                    break;
                case 180:
                    newRotation = 270;
                    break;
                case 270:
                    newRotation = 0;
                    break;
            }
        } else {
            // CCW
            switch (rotation) {
                case 0:
                    newRotation = 270;
                    break;
                case 90:
                    newRotation = 0;
                    break;
                case 180:
                    newRotation = 90;
                    break;
                case 270:
                    newRotation = 180;
                    break;
            }
        }
        settings.setOrientationRotation(newRotation);
    }

    protected MultiRect getCropRect() {
        // Scales the stored relative crop onto the current image rectangle from EditorShowState to
        // give an absolute MultiRect.
        return settings.getRelativeCropRect().getMultiRect(showState.getImageRect());
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isAcceptable() {
        return true;
    }

    @Override
    public boolean isLock() {
        return false;
    }

    @Override
    public void detachPanel(boolean saveState) {
        super.detachPanel(saveState);
        // settings is null if the panel was never attached; otherwise the preview is flagged dirty
        // after the superclass detach.
        if (settings != null)
            settings.callPreviewDirty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing is added to the parcel, since settings and showState come from the state
        // handler.
        super.writeToParcel(dest, flags);
    }

    protected TransformEditorTool(Parcel in) {
        super(in);
    }

    @Override
    protected int getHistoryLevel() {
        return 1;
    }
}

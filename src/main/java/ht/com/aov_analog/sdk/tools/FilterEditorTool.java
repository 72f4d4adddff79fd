package ht.com.aov_analog.sdk.tools;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;

import ht.com.aov_analog.authorization.Feature;
import ht.com.aov_analog.sdk.models.config.interfaces.ImageFilterInterface;
import ht.com.aov_analog.sdk.models.state.FilterSettings;
import ht.com.aov_analog.sdk.models.state.manager.Settings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.ui.panels.FilterToolPanel;

/**
 * Editor tool for choosing a color filter and setting its intensity. It opens FilterToolPanel
 * unless another panel class is passed in.
 */
public class FilterEditorTool extends AbstractEditorTool {

    /**
     * This is only set in attachPanel. Every getter and setter below reads it, so calling them
     * before a panel is attached throws a NullPointerException.
     */
    protected FilterSettings settings;

    @Override
    @NonNull
    protected Class<? extends Settings>[] getHistorySettings() {
        // Undo history for this tool records changes to FilterSettings only.
        return new Class[]{FilterSettings.class};
    }

    @Override
    protected int getHistoryLevel() {
        return 1;
    }

    @Override
    public final Feature feature() {
        return Feature.FILTER;
    }

    @Override
    public boolean isLock() {
        return false;
    }


    // CONSTRUCTORS //////////////////////////////////////////////////////

    public FilterEditorTool(@StringRes int name, @DrawableRes int icon) {
        super(name, icon, FilterToolPanel.class);
    }


    public FilterEditorTool(@StringRes int name, @DrawableRes int icon, @NonNull Class<? extends AbstractToolPanel> panelClass) {
        super(name, icon, panelClass);
    }

    @Override
    public View attachPanel(@NonNull ViewGroup container, @NonNull StateHandler state) {
        View panel = super.attachPanel(container,state);
        // The model is looked up after the base attach, through the tool's own state handler
        // rather than the passed state argument.
        settings = getStateHandler().getStateModel(FilterSettings.class);
        return panel;
    }

    /**
     * Sets the color-filter that will be applied to the image
     *
     * @param filter the color filter to apply
     */
    public void setFilter(@NonNull final ImageFilterInterface filter) {
        settings.setFilter(filter);
        // Each change is followed by callPreviewDirty so that the preview is redrawn with the new
        // value.
        settings.callPreviewDirty();
    }

    /**
     * Returns the currently selected photo-effect which can be applied to an image
     *
     * @return the current photo-effect
     */
    public ImageFilterInterface getFilter() {
        return settings.getFilter();
    }


    // INTENSITY OF A FILTER //////////////////////////////////////////////////////

    /**
     * Sets the intensity of the current filter
     *
     * @param intensity between 0.0 and 1.0
     */
    public void setIntensity(final float intensity) {
        // The value is passed on unchecked, so keeping it within 0.0 to 1.0 is up to the caller.
        settings.setIntensity(intensity);
        settings.callPreviewDirty();
    }

    /**
     * Returns the intensity of the current filter
     *
     * @return 0.0 to 1.0
     */
    public float getIntensity() {
        return settings.getIntensity();
    }

    // PARCELABLE //////////////////////////////////////////////////////

    /**
     * Simple {@inheritDoc}
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // No fields of its own are written. The settings field is not parceled and is looked up
        // again on the next attach.
        super.writeToParcel(dest, flags);
    }


    /**
     * Simple Constructor which reads values from Parcel
     *
     * @param in the Parcel to read
     */
    protected FilterEditorTool(final Parcel in) {
        super(in);
    }

    /**
     * Simple {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }


    public static final Parcelable.Creator<FilterEditorTool> CREATOR = new Parcelable.Creator<FilterEditorTool>() {
        @Override
        public FilterEditorTool createFromParcel(final Parcel source) {
            // After restoring, settings stays null until attachPanel runs again.
            return new FilterEditorTool(source);
        }

        @Override
        public FilterEditorTool[] newArray(final int size) {
            return new FilterEditorTool[size];
        }
    };


}

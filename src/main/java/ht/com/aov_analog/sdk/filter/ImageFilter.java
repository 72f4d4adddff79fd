package ht.com.aov_analog.sdk.filter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.support.annotation.AnyThread;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v8.renderscript.Allocation;
import android.view.View;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.R;
import ht.com.aov_analog.opengl.canvas.GlProgram;
import ht.com.aov_analog.sdk.models.config.AbstractConfig;
import ht.com.aov_analog.sdk.models.config.interfaces.ImageFilterInterface;
import ht.com.aov_analog.sdk.models.state.EditorLoadSettings;
import ht.com.aov_analog.sdk.utils.BitmapFactoryUtils;
import ht.com.aov_analog.ui.adapter.DataSourceListAdapter;
import ht.com.aov_analog.ui.viewholder.ImageFilterViewHolder;

/**
 * The type Image filter.
 */
public abstract class ImageFilter extends AbstractConfig implements ImageFilterInterface {

    /**
     * Instantiates a new Image filter.
     *
     * @param filterId     the filter id
     * @param nameResource the name resource
     * @param preview      the preview
     */
    @AnyThread
    public ImageFilter(@Nullable String filterId, @StringRes int nameResource, @DrawableRes int preview) {
        // filterId is not forwarded, so only the name resource and preview reach AbstractConfig.
        super(nameResource, preview);
    }

    /**
     * This is shorthand for rendering at full strength, 1.
     */
    public Bitmap renderImage(Bitmap source, boolean wantTransparentOutput) {
        return renderImage(source, 1.f, wantTransparentOutput);
    }

    /**
     * Render image bitmap.
     * The default implementation returns the source unchanged.
     *
     * @param source                 the source
     * @param strength               the strength
     * @param wantTransparentOutput  the want transparent output
     * @return the bitmap
     */
    @Override
    @Nullable
    public Bitmap renderImage(Bitmap source, float strength, boolean wantTransparentOutput) {
        // The base filter returns the same instance it was given. Callers must not assume they get
        // a new bitmap they may recycle apart from the source.
        return source;
    }

    /**
     * Render image allocation.
     *
     * @param source                 Allocation the source
     * @param strength               the strength
     * @param wantTransparentOutput  the want transparent output
     * @return the allocation
     */
    @Override
    @Nullable
    public Allocation renderImage(Allocation source, float strength, boolean wantTransparentOutput) {
        // As with bitmaps, the source allocation itself is returned, so destroying the result also
        // destroys the input.
        return source;
    }

    /**
     * Release.
     */
    @Override
    public void release() {

    }

    /**
     * On draw.
     * this callback is called in OpenGl context
     *
     * @param glProgram the gl program
     * @param strength  the strength
     */
    protected void onDraw(GlProgram glProgram, float strength) {

    }

    /**
     * Preload lut single used in opengl context.
     */
    @Override
    public void preloadLut() {

    }

    /**
     * Unload lut single used in opengl context .
     */
    @Override
    public void unloadLut() {

    }

    /**
     * The interface Filter config intensity.
     */
    public interface FilterConfigIntensity {
        /**
         * Render image bitmap.
         *
         * @param source                 the source
         * @param intensity              the intensity
         * @param wantTransparentOutput  the want transparent output
         * @return the bitmap
         */
        public Bitmap renderImage(Bitmap source, float intensity, boolean wantTransparentOutput);
    }

    /**
     * Has intensity config boolean.
     *
     * @return the boolean
     */
    @Override
    public boolean hasIntensityConfig() {
        // Intensity support comes from implementing FilterConfigIntensity, not from overriding
        // this method.
        return this instanceof FilterConfigIntensity;
    }

    @Override
    @NonNull
    public DataSourceListAdapter.DataSourceViewHolder<BindData> createViewHolder(@NonNull View view, boolean intensity) {
        return new ImageFilterViewHolder(view);
    }

    @Override
    public int describeContents() {
        // This is 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_filter;
    }

    /**
     * Instantiates a new Image filter.
     *
     * @param in the in
     */
    protected ImageFilter(Parcel in) {
        super(in);
    }

    @Override
    @NonNull
    public Bitmap getThumbnailBitmap(int spriteDimension) {
        // The editor's preview image is preferred, and the bundled preview drawable is the
        // fallback. spriteDimension is ignored.
        final Resources res = PESDK.getAppResource();
        Bitmap bitmap = EditorLoadSettings.getPreviewImage();
        if (bitmap == null) {
            bitmap = BitmapFactoryUtils.decodeResource(res, R.drawable.imgly_filter_preview_photo);
        }
        // This never returns null: a failure of both sources throws instead.
        if (bitmap == null)
            throw new RuntimeException("Cant load preview image and can't load image preview fallback");
        return bitmap;
    }

    /**
     * Is selectable boolean.
     * return if this filter can be selected
     *
     * @return the boolean
     */
    @Override
    public boolean isSelectable() {
        return true;
    }

    /**
     * Has static thumbnail boolean.
     * this is used to generate icon in filter selection list
     *
     * @return the boolean
     */
    @Override
    public boolean hasStaticThumbnail() {
        return false;
    }
}

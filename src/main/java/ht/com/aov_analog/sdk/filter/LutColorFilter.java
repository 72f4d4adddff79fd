/*
 * Applies a colour lookup table, stored as a grid of tiles in one square image, to bitmaps by
 * running a RenderScript kernel that reads the LUT as an allocation. The kernel object is one
 * static instance shared by all filters, so each render first binds this filter's LUT and then
 * sets the tile counts, texture size and intensity before running. The LUT allocation can be built
 * once with preloadLut and released with unloadLut or on finalize; without a preload, getLutCube
 * builds it from the image source on demand. Tile counts, texture size and image source make up
 * the filter's identity for equality, hashing and parceling.
 */
package ht.com.aov_analog.sdk.filter;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.util.Log;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.ScriptC_render_3d_lut;
import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.utils.UnusedBitmapPool;

/**
 * Base implementation for every Lut based filter.
 */
@SuppressWarnings("unused")
public class LutColorFilter extends ImageFilter implements ImageFilter.FilterConfigIntensity {

  /**
   * Taken from the app-wide RenderScript context when the field is initialised, which happens in
   * the parcel constructor as well.
   */
  private RenderScript rs = PESDK.getAppRsContext();

  /**
   * Shared by every instance and created lazily in getLutRenderScript, so it keeps the LUT of
   * whichever filter rendered last until the next filter rebinds its own.
   */
  private static ScriptC_render_3d_lut lutScript;

  /**
   * Cached LUT allocation, filled only by preloadLut and cleared by unloadLut; getLutCube returns
   * it when it is set.
   */
  private Allocation lutAllocation;
  private final int hTiles, vTiles;
  private final int textureSize;

  @NonNull
  private final ImageSource lutImageSource;

  private final static float MAX_MEMORY_PERCENTAGE = 0.15f;

    /**
     * Constructor for image filters.
     *
     * @param nameResId    The string resource for displaying the name of the filter.
     * @param thumbnailId  The drawable for what the filter should look like.
     * @param lutImageSource Hald Lut filter image source
     * @param vTiles       Vertical count of sub-level in lut hald image
     * @param hTiles       Horizontal count of sub-level in lut hald image
     * @param textureSize  Lut hald texture size. Example: common 512x512 filter image
     * @throws RuntimeException If textureSize is not pow of 2
     */
    public LutColorFilter(@Nullable String id, @StringRes int nameResId, @DrawableRes int thumbnailId, @NonNull ImageSource lutImageSource, @IntRange(from = 2, to = 32) int vTiles, @IntRange(from = 2, to = 32) int hTiles, @IntRange(from = 64, to = 4096) int textureSize) {
    super(id, nameResId, thumbnailId);
      this.id = id;
      this.lutImageSource = lutImageSource;
      this.hTiles = hTiles;
      this.vTiles = vTiles;
      this.textureSize = textureSize;
      // x & (x - 1) clears the lowest set bit, so the result is zero only for powers of two (and
      // zero): 512 & 511 = 0 passes, while 500 & 499 = 496 throws.
      if ((textureSize & (textureSize - 1)) != 0) {
        throw new RuntimeException("TextureSize must be pow of 2!: 64, 128, 256, 512, 1024, 2048, 4096");
      }

      // This check only logs and never rejects; for example 8x8 tiles at 512 gives 64 tiles and 8
      // <= 128, so nothing is logged.
      if (hTiles * vTiles > 256 || hTiles > (textureSize / 4) || vTiles > (textureSize / 4)) { // small hald bitmap check
        Log.i("Lut", "Warning: ColorLut configuration seems to be wrong");
      }
  }

  @Deprecated
  public LutColorFilter(@Nullable String id, @StringRes int nameResId, @DrawableRes int thumbnailId, @DrawableRes int filterFile) {
    // Uses an 8x8 tile grid on a 512 pixel texture.
    this(id, nameResId, thumbnailId, ImageSource.create(filterFile), 8, 8, 512);
  }

  /**
   * Gets a bitmap that looks like the filter would make it look.
   *
   * @return A bitmap of the filter applied to a photo.
   */
  @Nullable
  @Override
  public Bitmap getThumbnailBitmap(int width) {
    // The copy gives rendering a mutable ARGB_8888 bitmap of its own, since the result is written
    // back into the pixels of the bitmap that is passed in.
    return renderImage(super.getThumbnailBitmap(width).copy(Bitmap.Config.ARGB_8888, true), true);
  }

  @Override
  public Bitmap renderImage(Bitmap bitmap, boolean isPreview) {
    return super.renderImage(bitmap, isPreview);
  }

  @NonNull
  private ScriptC_render_3d_lut getLutRenderScript() {
    ScriptC_render_3d_lut lutScript = LutColorFilter.lutScript;
    if (lutScript == null) {
      LutColorFilter.lutScript = lutScript = new ScriptC_render_3d_lut(rs);
    }
    // Rebinding on every call is required because the script is static and may still hold another
    // filter's LUT.
    lutScript.set_rsAllocationLut(getLutCube(rs));
    return lutScript;
  }

    public int getHorizontalTileCount() {
        return hTiles;
    }

    public int getVerticalTileCount() {
        return vTiles;
    }

    public int getTextureSize() {
        return textureSize;
    }

  @Nullable
  @Override
  public Bitmap renderImage(@Nullable Bitmap bitmap, float intensity, boolean isPreview) {
    // A null bitmap skips rendering altogether and yields null.
    if (bitmap == null) {
      return null;
    }

    // One allocation serves as both input and output, so the filter works in place and the bitmap
    // must be mutable.
    Allocation in = Allocation.createFromBitmap(rs, bitmap);
    renderImage(in, in, intensity, isPreview);
    // Syncs the script's writes before copying them back into the bitmap, after which the
    // allocation is no longer needed and is destroyed.
    in.syncAll(Allocation.USAGE_SCRIPT);
    in.copyTo(bitmap);

    in.destroy();

    return bitmap;
  }

  /**
   * Every kernel global is set before forEach_root, because the kernel reads them while walking
   * each element of out.
   */
  public void renderImage(Allocation in, Allocation out, float intensity, boolean isPreview) {
    ScriptC_render_3d_lut lut = getLutRenderScript();

    lut.set_rsAllocationIn(in);
    lut.set_hTiles(hTiles);
    lut.set_vTiles(vTiles);
    lut.set_texSize(textureSize);
    lut.set_intensity(intensity);
    lut.forEach_root(out);
  }


  @Nullable
  public final Bitmap getColorLut() {
    Bitmap original = getLutBitmap();
    // A size mismatch is only logged; the bitmap is still returned and used.
    if (original != null && (textureSize != original.getWidth() || textureSize != original.getHeight())) {
      Log.e("Lut","Error: ColorLut bitmap image size do not match \"textureSize\" configuration. The result will be wrong or in bad quality!");
    }
    return original;
  }

  /**
   * Returns the bitmap of the lut image source.
   * @return Lut bitmap
   */
  public Bitmap getLutBitmap() {
    return lutImageSource.getBitmap();
  }

  @Override
  protected void finalize() throws Throwable {
    unloadLut();
    super.finalize();
  }

  @Override
  public void unloadLut() {
    if (lutAllocation != null) {
      // Errors while destroying are ignored, and the field is nulled so later calls and finalize
      // do nothing.
      try { lutAllocation.destroy(); } catch (Exception ignored) {}
      lutAllocation = null;
    }
  }

  @Override
  public void preloadLut() {
    if (lutAllocation == null) { // Preload filter
      lutAllocation = getLutCube(rs);
    }
  }

  @NonNull
    public Allocation getLutCube(@NonNull RenderScript rs) {
      // When no preloaded allocation exists, a new one is built from the LUT bitmap and not stored
      // in the field.
      Allocation localLutAllocation = lutAllocation; //Preload filter
      if (localLutAllocation == null) {
        Bitmap colors = getColorLut();
        if (colors == null) { // Fail to load bitmap
          // The fallback is a new textureSize square bitmap, whose pixels are all zero, so the
          // filter produces black.
          Log.e("LutColorFilter", "Error: ColorLut image is missing or broken, filter create black image!");
          return Allocation.createFromBitmap(rs, Bitmap.createBitmap(textureSize, textureSize, Bitmap.Config.ARGB_8888));
        }
        localLutAllocation = Allocation.createFromBitmap(rs, colors);
        localLutAllocation.copyFrom(colors);

        // The LUT pixels are already in the allocation, so the bitmap is handed to the pool and
        // must not be used afterwards.
        UnusedBitmapPool.get().recycle(colors);
      }
      return localLutAllocation;
    }


  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    LutColorFilter that = (LutColorFilter) o;
    // Only the tile counts, texture size and image source are compared; hashCode uses the same
    // fields, so equal filters hash alike.
    return vTiles == that.vTiles &&
            hTiles == that.hTiles &&
            textureSize == that.textureSize && lutImageSource.equals(that.lutImageSource);
  }

  @Override
  public int hashCode() {
    int result = vTiles;
    result = 31 * result + hTiles;
    result = 31 * result + textureSize;
    result = 31 * result + lutImageSource.hashCode();
    return result;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The fields are written after the parent's data in the exact order the parcel constructor
    // reads them; changing one side breaks the other.
    super.writeToParcel(dest, flags);
    dest.writeInt(this.vTiles);
    dest.writeInt(this.hTiles);
    dest.writeInt(this.textureSize);
    dest.writeParcelable(this.lutImageSource, flags);
  }

  protected LutColorFilter(Parcel in) {
    super(in);
    this.vTiles = in.readInt();
    this.hTiles = in.readInt();
    this.textureSize = in.readInt();
    this.lutImageSource = in.readParcelable(ImageSource.class.getClassLoader());
  }


  @Override
  public int describeContents() {
    return 0;
  }

 public static final Parcelable.Creator<LutColorFilter> CREATOR = new Parcelable.Creator<LutColorFilter>() {
    @Override
    public LutColorFilter createFromParcel(Parcel source) {
      return new LutColorFilter(source);
    }

    @Override
    public LutColorFilter[] newArray(int size) {
      return new LutColorFilter[size];
    }
  };

  @Override
  public boolean isLock() {
    return false;
  }

  @Override
  public boolean hasStaticThumbnail() {
    return false;
  }
}

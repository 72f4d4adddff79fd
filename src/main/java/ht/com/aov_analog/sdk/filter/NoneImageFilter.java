/*
 * Represents the "no filter" choice, built with a fixed id, name and preview drawable and carrying
 * no state beyond its parent's. Any two instances count as equal and share a hash code of 0, and
 * parceling writes only the parent's data.
 */
package ht.com.aov_analog.sdk.filter;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.AnyThread;

import ht.com.aov_analog.R;

public class NoneImageFilter extends ImageFilter {

  @AnyThread
  public NoneImageFilter() {
    super("imgly_lut_none", R.string.imgly_color_filter_name_default, R.drawable.imgly_filter_preview_photo);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  protected NoneImageFilter(Parcel in) {
    super(in);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    return !(o == null || getClass() != o.getClass());
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean isLock() {
    return false;
  }

  public static final Parcelable.Creator<NoneImageFilter> CREATOR = new Parcelable.Creator<NoneImageFilter>() {
    @Override
    public NoneImageFilter createFromParcel(Parcel source) {
      return new NoneImageFilter(source);
    }

    @Override
    public NoneImageFilter[] newArray(int size) {
      return new NoneImageFilter[size];
    }
  };
}

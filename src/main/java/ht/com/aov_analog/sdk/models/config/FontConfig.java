package ht.com.aov_analog.sdk.models.config;

import android.graphics.Typeface;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.models.config.interfaces.FontConfigInterface;

/**
 * A text font read from the app assets; its name is also its id.
 */
public class FontConfig extends AbstractConfig implements FontConfigInterface<AbstractConfig.BindData> {

    @NonNull
    private final String assetPath;
    @Nullable
    private transient Typeface typeface;

    /**
     * @param name      display name and id of the font.
     * @param assetPath path of the font file inside the assets, e.g. "fonts/Anders.ttf".
     */
    public FontConfig(@NonNull String name, @NonNull String assetPath) {
        super(name, name, 0);
        this.assetPath = assetPath;
    }

    protected FontConfig(Parcel in) {
        super(in);
        this.assetPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(assetPath);
    }

    /**
     * Loads the font on first use.
     */
    @Override
    public synchronized Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(PESDK.getAppContext().getAssets(), assetPath);
        }
        return typeface;
    }

    @Override
    public boolean isLock() {
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_font;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o != null && getClass() == o.getClass() && assetPath.equals(((FontConfig) o).assetPath);
    }

    @Override
    public int hashCode() {
        return assetPath.hashCode();
    }

    public static final Creator<FontConfig> CREATOR = new Creator<FontConfig>() {
        @Override
        public FontConfig createFromParcel(Parcel source) {
            return new FontConfig(source);
        }

        @Override
        public FontConfig[] newArray(int size) {
            return new FontConfig[size];
        }
    };
}

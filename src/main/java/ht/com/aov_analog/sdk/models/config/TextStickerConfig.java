/*
 * Holds the editable state of a text sticker: text, alignment, an optional font and the text and
 * background colors. Unlike ImageStickerConfig its fields can be changed through setters, and
 * getStickerSource returns null, so drawing code has to use the text fields instead of an image.
 * All five fields are parcelled after the base fields in the order the Parcel constructor reads
 * them. equals and hashCode cover the same five fields, so changing any of them while the object
 * is a key in a hash-based collection breaks lookups.
 */
package ht.com.aov_analog.sdk.models.config;

import android.graphics.Paint;
import android.os.Parcel;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ht.com.aov_analog.R;
import ht.com.aov_analog.sdk.decoder.ImageSource;
import ht.com.aov_analog.sdk.models.config.interfaces.FontConfigInterface;
import ht.com.aov_analog.sdk.models.config.interfaces.StickerConfigInterface;

/**
 * A text sticker: the text, its alignment, font and colors. It is changed in place by the text
 * tools and then set again on its layer.
 */
public class TextStickerConfig extends AbstractConfig implements StickerConfigInterface {

    @NonNull
    private String text;
    @NonNull
    private Paint.Align align;
    /**
     * May be null; equals, hashCode and parceling each handle the null case.
     */
    @Nullable
    private FontConfigInterface font;
    @ColorInt
    private int color;
    @ColorInt
    private int backgroundColor;

    public TextStickerConfig(@NonNull String text, @NonNull Paint.Align align, @Nullable FontConfigInterface font,
                             @ColorInt int color, @ColorInt int backgroundColor) {
        super(0);
        this.text = text;
        this.align = align;
        this.font = font;
        this.color = color;
        this.backgroundColor = backgroundColor;
    }

    protected TextStickerConfig(Parcel in) {
        super(in);
        this.text = in.readString();
        // Alignment is parcelled as its Paint.Align ordinal.
        this.align = Paint.Align.values()[in.readInt()];
        // writeParcelable stores the font's class name, so any FontConfigInterface implementation
        // comes back as its own class, provided the interface's loader can reach it; a null font
        // comes back null.
        this.font = in.readParcelable(FontConfigInterface.class.getClassLoader());
        this.color = in.readInt();
        this.backgroundColor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeInt(align.ordinal());
        dest.writeParcelable(font, flags);
        dest.writeInt(color);
        dest.writeInt(backgroundColor);
    }

    @NonNull
    public String getText() {
        return text;
    }

    public void setText(@NonNull String text) {
        // Setters only store the value; nothing is notified here.
        this.text = text;
    }

    @NonNull
    public Paint.Align getAlign() {
        return align;
    }

    public void setAlign(@NonNull Paint.Align align) {
        this.align = align;
    }

    @Nullable
    public FontConfigInterface getFont() {
        return font;
    }

    public void setFont(@Nullable FontConfigInterface font) {
        this.font = font;
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
    }

    @ColorInt
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * A text sticker has no image; it is drawn from the text.
     */
    @Override
    public ImageSource getStickerSource() {
        return null;
    }

    @Nullable
    @Override
    public STICKER_TYPE getType() {
        return STICKER_TYPE.TEXT;
    }

    @Override
    public boolean isLock() {
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_sticker;
    }

    /**
     * Equal when text, alignment, font and colors match, so a history snapshot of an unchanged
     * text sticker counts as unchanged.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TextStickerConfig that = (TextStickerConfig) o;
        // Colors compare as ints, text by content, alignment by identity and font through its own
        // equals, which for FontConfig compares asset paths.
        return color == that.color && backgroundColor == that.backgroundColor && text.equals(that.text)
                && align == that.align && (font != null ? font.equals(that.font) : that.font == null);
    }

    @Override
    public int hashCode() {
        // Standard 31-based combination of the same five fields equals checks; a null font
        // contributes 0.
        int result = text.hashCode();
        result = 31 * result + align.hashCode();
        result = 31 * result + (font != null ? font.hashCode() : 0);
        result = 31 * result + color;
        result = 31 * result + backgroundColor;
        return result;
    }

    public static final Creator<TextStickerConfig> CREATOR = new Creator<TextStickerConfig>() {
        @Override
        public TextStickerConfig createFromParcel(Parcel source) {
            return new TextStickerConfig(source);
        }

        @Override
        public TextStickerConfig[] newArray(int size) {
            return new TextStickerConfig[size];
        }
    };
}

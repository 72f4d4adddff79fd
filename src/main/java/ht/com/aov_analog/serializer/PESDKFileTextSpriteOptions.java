/*
 * Bean for one text layer's settings. Jackson writes it in the listed key order, leaves out null
 * fields and skips unknown keys on read. Setters return this for chaining. The nested Alignment
 * enum maps each of its constants one-to-one onto Android's Paint.Align.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import android.graphics.Paint;
/**
 * Text, font identifier (config id), placement, size, colours, flips and alignment.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"text", "fontIdentifier", "rotation", "fontSize", "maxWidth", "position", "color", "backgroundColor", "flipHorizontally", "flipVertically", "alignment"})
public class PESDKFileTextSpriteOptions {

    @JsonProperty("text")
    private String text;

    @JsonProperty("fontIdentifier")
    private String fontIdentifier;

    @JsonProperty("rotation")
    private Double rotation;

    // fontSize and maxWidth are boxed, so an unset value is left out of the file rather than
    // written as 0.
    @JsonProperty("fontSize")
    private Double fontSize;

    @JsonProperty("maxWidth")
    private Double maxWidth;

    @JsonProperty("position")
    private PESDKFileVector position;

    @JsonProperty("color")
    private PESDKFileSuperColor color;

    @JsonProperty("backgroundColor")
    private PESDKFileSuperColor backgroundColor;

    @JsonProperty("flipHorizontally")
    private Boolean flipHorizontally;

    @JsonProperty("flipVertically")
    private Boolean flipVertically;

    // Written in Jackson's default enum form, the constant's name such as "CENTER"; the wrapped
    // Paint.Align is not part of the file.
    @JsonProperty("alignment")
    private Alignment alignment;

    @JsonProperty("text")
    public String getText() {
        return text;
    }

    @JsonProperty("text")
    public PESDKFileTextSpriteOptions setText(String text) {
        this.text = text;
        return this;
    }

    @JsonProperty("fontIdentifier")
    public String getFontIdentifier() {
        return fontIdentifier;
    }

    @JsonProperty("fontIdentifier")
    public PESDKFileTextSpriteOptions setFontIdentifier(String fontIdentifier) {
        this.fontIdentifier = fontIdentifier;
        return this;
    }

    @JsonProperty("rotation")
    public Double getRotation() {
        return rotation;
    }

    // Like the other double setters here, this takes a primitive, so after a call the field is
    // never null and is always written.
    @JsonProperty("rotation")
    public PESDKFileTextSpriteOptions setRotation(double rotation) {
        this.rotation = rotation;
        return this;
    }

    @JsonProperty("fontSize")
    public Double getFontSize() {
        return fontSize;
    }

    @JsonProperty("fontSize")
    public PESDKFileTextSpriteOptions setFontSize(double fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    @JsonProperty("maxWidth")
    public Double getMaxWidth() {
        return maxWidth;
    }

    @JsonProperty("maxWidth")
    public PESDKFileTextSpriteOptions setMaxWidth(double maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    @JsonProperty("position")
    public PESDKFileVector getPosition() {
        return position;
    }

    @JsonProperty("position")
    public PESDKFileTextSpriteOptions setPosition(PESDKFileVector position) {
        this.position = position;
        return this;
    }

    @JsonProperty("color")
    public PESDKFileSuperColor getColor() {
        return color;
    }

    @JsonProperty("color")
    public PESDKFileTextSpriteOptions setColor(PESDKFileSuperColor color) {
        this.color = color;
        return this;
    }

    @JsonProperty("backgroundColor")
    public PESDKFileSuperColor getBackgroundColor() {
        return backgroundColor;
    }

    @JsonProperty("backgroundColor")
    public PESDKFileTextSpriteOptions setBackgroundColor(PESDKFileSuperColor backgroundColor) {
        this.backgroundColor = backgroundColor;
        // The text colour and the background colour are separate wrapper objects; passing one
        // instance to both setters makes them share it.
        return this;
    }

    @JsonProperty("flipHorizontally")
    public Boolean getFlipHorizontally() {
        return flipHorizontally;
    }

    // Returns null when no flip was read or set, so check before unboxing.
    @JsonProperty("flipHorizontally")
    public PESDKFileTextSpriteOptions setFlipHorizontally(Boolean flipHorizontally) {
        this.flipHorizontally = flipHorizontally;
        return this;
    }

    @JsonProperty("flipVertically")
    public Boolean getFlipVertically() {
        return flipVertically;
    }

    @JsonProperty("flipVertically")
    public PESDKFileTextSpriteOptions setFlipVertically(Boolean flipVertically) {
        this.flipVertically = flipVertically;
        return this;
    }

    @JsonProperty("alignment")
    public Alignment getAlignment() {
        return alignment;
    }

    @JsonProperty("alignment")
    public PESDKFileTextSpriteOptions setAlignment(Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    // Each constant wraps the Paint.Align of the same name; fromValue walks them in the order
    // values() returns.
    public enum Alignment {
        LEFT(Paint.Align.LEFT), CENTER(Paint.Align.CENTER), RIGHT(Paint.Align.RIGHT);

        private final Paint.Align value;

        Alignment(Paint.Align value) {
            this.value = value;
        }

        /**
         * Linear search over the three constants, comparing by identity, which works because each
         * Paint.Align value is a single enum instance; for example Paint.Align.RIGHT returns
         * RIGHT. A null argument matches nothing and throws IllegalArgumentException with the
         * message "null".
         */
        public static Alignment fromValue(Paint.Align value) {
            for (Alignment alignment : values()) {
                if (alignment.value == value) {
                    return alignment;
                }
            }
            throw new IllegalArgumentException(String.valueOf(value));
        }

        /**
         * Returns the Paint.Align given at construction; never null, since each constant is built
         * with a non-null value.
         */
        public Paint.Align getValue() {
            return value;
        }
    }
}

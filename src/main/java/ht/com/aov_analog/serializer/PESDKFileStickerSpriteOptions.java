/*
 * Plain bean for one sticker's settings; each setter returns this so calls can be chained. Jackson
 * writes the fields in the listed order and leaves out every one still null. Boxed types let "not
 * set" be told apart from zero or false.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * Sticker identifier (config id), placement, size, tint and flips.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"identifier", "rotation", "position", "tintColor", "dimensions", "flipHorizontally", "flipVertically"})
public class PESDKFileStickerSpriteOptions {

    // Kept as the raw string from the file; nothing here resolves or checks it.
    @JsonProperty("identifier")
    private String identifier;

    @JsonProperty("rotation")
    private Double rotation;

    // Position and dimensions are kept as the given objects, so changing such an object later also
    // changes this sticker.
    @JsonProperty("position")
    private PESDKFileVector position;

    // The tint is nested one level deeper, as {"rgba": {...}}, through PESDKFileSuperColor.
    @JsonProperty("tintColor")
    private PESDKFileSuperColor tintColor;

    @JsonProperty("dimensions")
    private PESDKFileDimensions dimensions;

    @JsonProperty("flipHorizontally")
    private Boolean flipHorizontally;

    @JsonProperty("flipVertically")
    private Boolean flipVertically;

    @JsonProperty("identifier")
    public String getIdentifier() {
        return identifier;
    }

    @JsonProperty("identifier")
    public PESDKFileStickerSpriteOptions setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    @JsonProperty("rotation")
    public Double getRotation() {
        return rotation;
    }

    // Takes a primitive double, so once called, rotation can no longer be null and is always
    // written; this setter offers no way back to "unset".
    @JsonProperty("rotation")
    public PESDKFileStickerSpriteOptions setRotation(double rotation) {
        this.rotation = rotation;
        return this;
    }

    @JsonProperty("position")
    public PESDKFileVector getPosition() {
        return position;
    }

    @JsonProperty("position")
    public PESDKFileStickerSpriteOptions setPosition(PESDKFileVector position) {
        this.position = position;
        return this;
    }

    @JsonProperty("tintColor")
    public PESDKFileSuperColor getTintColor() {
        return tintColor;
    }

    @JsonProperty("tintColor")
    public PESDKFileStickerSpriteOptions setTintColor(PESDKFileSuperColor tintColor) {
        this.tintColor = tintColor;
        return this;
    }

    @JsonProperty("dimensions")
    public PESDKFileDimensions getDimensions() {
        return dimensions;
    }

    @JsonProperty("dimensions")
    public PESDKFileStickerSpriteOptions setDimensions(PESDKFileDimensions dimensions) {
        this.dimensions = dimensions;
        return this;
    }

    // Returns null, not false, when no flip was read or set; unboxing that null into a boolean
    // throws NullPointerException.
    @JsonProperty("flipHorizontally")
    public Boolean getFlipHorizontally() {
        return flipHorizontally;
    }

    @JsonProperty("flipHorizontally")
    public PESDKFileStickerSpriteOptions setFlipHorizontally(Boolean flipHorizontally) {
        this.flipHorizontally = flipHorizontally;
        return this;
    }

    @JsonProperty("flipVertically")
    public Boolean getFlipVertically() {
        return flipVertically;
    }

    @JsonProperty("flipVertically")
    public PESDKFileStickerSpriteOptions setFlipVertically(Boolean flipVertically) {
        this.flipVertically = flipVertically;
        return this;
    }
}

/*
 * Width and height of a sticker, as nullable Doubles with chainable setters. Only these two keys
 * are written, since @JsonIgnore keeps getMax out of the JSON.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * Sticker width and height relative to the crop.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"width", "height"})
public class PESDKFileDimensions {

    @JsonProperty("width")
    private Double width;

    @JsonProperty("height")
    private Double height;

    @JsonProperty("width")
    public Double getWidth() {
        return width;
    }

    @JsonProperty("width")
    public PESDKFileDimensions setWidth(double width) {
        this.width = width;
        return this;
    }

    @JsonProperty("height")
    public Double getHeight() {
        return height;
    }

    @JsonProperty("height")
    public PESDKFileDimensions setHeight(double height) {
        this.height = height;
        return this;
    }

    /**
     * The larger of width and height.
     */
    @JsonIgnore
    public double getMax() {
        // Unboxes both fields, so each must be set or a NullPointerException is thrown. Example:
        // width 0.3 and height 0.5 return 0.5, and a NaN in either returns NaN.
        return Math.max(width, height);
    }
}

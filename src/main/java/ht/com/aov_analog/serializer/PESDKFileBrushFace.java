/*
 * Brush settings stored with each painted path: a colour object, a Float hardness and a Double
 * size. All three are nullable and are left out of the JSON when null. Setters take primitives,
 * box them and return this for chaining.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * Brush colour, hardness and size (diameter relative to the crop).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"color", "hardness", "size"})
public class PESDKFileBrushFace {

    // Written as its own nested JSON object; a null colour means the key is absent.
    @JsonProperty("color")
    private PESDKFileSuperColor color;

    @JsonProperty("hardness")
    private Float hardness;

    // A Double, unlike the Float hardness, so a size passed to setSize(double) keeps double
    // precision.
    @JsonProperty("size")
    private Double size;

    @JsonProperty("color")
    public PESDKFileSuperColor getColor() {
        return color;
    }

    @JsonProperty("color")
    public PESDKFileBrushFace setColor(PESDKFileSuperColor color) {
        this.color = color;
        return this;
    }

    @JsonProperty("hardness")
    public Float getHardness() {
        return hardness;
    }

    @JsonProperty("hardness")
    public PESDKFileBrushFace setHardness(float hardness) {
        this.hardness = hardness;
        return this;
    }

    @JsonProperty("size")
    public Double getSize() {
        return size;
    }

    @JsonProperty("size")
    public PESDKFileBrushFace setSize(double size) {
        this.size = size;
        return this;
    }
}

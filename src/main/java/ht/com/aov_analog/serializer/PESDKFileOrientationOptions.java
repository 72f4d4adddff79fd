/*
 * Orientation values: a nullable Integer rotation and two Boolean flips. Setters take primitives
 * and return this for chaining.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * Rotation in degrees and the two flips. A flip the file leaves out reads as false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"rotation", "flipHorizontally", "flipVertically"})
public class PESDKFileOrientationOptions {

    // Null until set or read, and left out of the JSON while null. Any int is stored as given.
    @JsonProperty("rotation")
    private Integer rotation;

    // Starts as false rather than null, so NON_NULL never drops it. A new options object with only
    // a rotation set still writes both flips as false.
    @JsonProperty("flipHorizontally")
    private Boolean flipHorizontally = false;

    @JsonProperty("flipVertically")
    private Boolean flipVertically = false;

    @JsonProperty("rotation")
    public Integer getRotation() {
        return rotation;
    }

    @JsonProperty("rotation")
    public PESDKFileOrientationOptions setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    @JsonProperty("flipHorizontally")
    public Boolean getFlipHorizontally() {
        return flipHorizontally;
    }

    // The two flips are independent; setting both stores two trues and does not combine them into
    // a rotation.
    @JsonProperty("flipHorizontally")
    public PESDKFileOrientationOptions setFlipHorizontally(boolean flipHorizontally) {
        this.flipHorizontally = flipHorizontally;
        return this;
    }

    @JsonProperty("flipVertically")
    public Boolean getFlipVertically() {
        return flipVertically;
    }

    @JsonProperty("flipVertically")
    public PESDKFileOrientationOptions setFlipVertically(boolean flipVertically) {
        this.flipVertically = flipVertically;
        return this;
    }
}

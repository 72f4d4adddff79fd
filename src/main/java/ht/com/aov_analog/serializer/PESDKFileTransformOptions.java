/*
 * Bean for the crop: two corner points and a rotation, written in the order start, end, rotation,
 * with nulls left out. Setters return this for chaining.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * Crop start (top left) and end (bottom right) as relative vectors, rotation in radians.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"start", "end", "rotation"})
public class PESDKFileTransformOptions {

    // start and end keep the given PESDKFileVector objects rather than copies, so one vector
    // passed to both makes the two corners coincide and stay linked.
    @JsonProperty("start")
    private PESDKFileVector start;

    @JsonProperty("end")
    private PESDKFileVector end;

    @JsonProperty("rotation")
    private Double rotation;

    @JsonProperty("start")
    public PESDKFileVector getStart() {
        return start;
    }

    @JsonProperty("start")
    public PESDKFileTransformOptions setStart(PESDKFileVector start) {
        this.start = start;
        return this;
    }

    @JsonProperty("end")
    public PESDKFileVector getEnd() {
        return end;
    }

    @JsonProperty("end")
    public PESDKFileTransformOptions setEnd(PESDKFileVector end) {
        this.end = end;
        return this;
    }

    @JsonProperty("rotation")
    public Double getRotation() {
        return rotation;
    }

    // The primitive parameter means that rotation, once set, is never null and is always written;
    // 0 still counts as set.
    @JsonProperty("rotation")
    public PESDKFileTransformOptions setRotation(double rotation) {
        this.rotation = rotation;
        return this;
    }
}

/*
 * Settings of a mirrored focus: two vector objects for the ends of the focus line and two nullable
 * Doubles for the blur radius and gradient size. Null values are left out of the JSON, unknown
 * keys are skipped when read, and setters return this for chaining.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * Linear focus line from start to end, blur radius and gradient size.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"start", "end", "blurRadius", "gradientSize"})
public class PESDKFileMirroredFocusOptions {

    // Start and end are separate objects; nothing here checks that they differ or orders them.
    @JsonProperty("start")
    private PESDKFileVector start;

    @JsonProperty("end")
    private PESDKFileVector end;

    @JsonProperty("blurRadius")
    private Double blurRadius;

    @JsonProperty("gradientSize")
    private Double gradientSize;

    @JsonProperty("start")
    public PESDKFileVector getStart() {
        return start;
    }

    @JsonProperty("start")
    public PESDKFileMirroredFocusOptions setStart(PESDKFileVector start) {
        this.start = start;
        return this;
    }

    @JsonProperty("end")
    public PESDKFileVector getEnd() {
        return end;
    }

    @JsonProperty("end")
    public PESDKFileMirroredFocusOptions setEnd(PESDKFileVector end) {
        this.end = end;
        return this;
    }

    @JsonProperty("blurRadius")
    public Double getBlurRadius() {
        return blurRadius;
    }

    // Takes a primitive double, so once set, the radius cannot be cleared to null through this
    // setter.
    @JsonProperty("blurRadius")
    public PESDKFileMirroredFocusOptions setBlurRadius(double blurRadius) {
        this.blurRadius = blurRadius;
        return this;
    }

    @JsonProperty("gradientSize")
    public Double getGradientSize() {
        return gradientSize;
    }

    // Written last, after blurRadius, because of the class's property order.
    @JsonProperty("gradientSize")
    public PESDKFileMirroredFocusOptions setGradientSize(double gradientSize) {
        this.gradientSize = gradientSize;
        return this;
    }
}

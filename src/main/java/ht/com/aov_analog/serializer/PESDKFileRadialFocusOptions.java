/*
 * Holds the four required values of a radial focus as Jackson binds them from JSON: start and end
 * vectors, plus a gradient radius and a blur radius as doubles. Unknown JSON keys are ignored on
 * reading. Null fields are left out on writing, and the rest are written in the order start, end,
 * gradientRadius, blurRadius. Each setter returns the same object, so calls can be chained.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "start",
        "end",
        "gradientRadius",
        "blurRadius"
})
public class PESDKFileRadialFocusOptions {

    @JsonProperty(value = "start", required = true)
    private PESDKFileVector start;

    @JsonProperty(value = "end", required = true)
    private PESDKFileVector end;

    @JsonProperty(value = "gradientRadius", required = true)
    private Double gradientRadius;

    @JsonProperty(value = "blurRadius", required = true)
    private Double blurRadius;

    @JsonProperty("start")
    public PESDKFileVector getStart() {
        return start;
    }

    @JsonProperty("start")
    public PESDKFileRadialFocusOptions setStart(PESDKFileVector start) {
        this.start = start;
        return this;
    }

    @JsonProperty("end")
    public PESDKFileVector getEnd() {
        return end;
    }

    @JsonProperty("end")
    public PESDKFileRadialFocusOptions setEnd(PESDKFileVector end) {
        this.end = end;
        return this;
    }

    @JsonProperty("gradientRadius")
    public Double getGradientRadius() {
        return gradientRadius;
    }

    @JsonProperty("gradientRadius")
    public PESDKFileRadialFocusOptions setGradientRadius(Double gradientRadius) {
        this.gradientRadius = gradientRadius;
        return this;
    }

    @JsonProperty("blurRadius")
    public Double getBlurRadius() {
        return blurRadius;
    }

    // Unlike the other setters, this one takes a primitive double, so it cannot clear the field to
    // null; the value is boxed into the Double field.
    @JsonProperty("blurRadius")
    public PESDKFileRadialFocusOptions setBlurRadius(double blurRadius) {
        this.blurRadius = blurRadius;
        return this;
    }
}

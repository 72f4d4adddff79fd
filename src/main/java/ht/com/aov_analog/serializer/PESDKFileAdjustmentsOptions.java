/*
 * Holds eight colour adjustment values, each a nullable Float that stays null until it is set or
 * read from JSON. Null values are left out when written, and unknown keys are skipped when read.
 * Setters take a primitive float and return this for chaining, so a value, once set, cannot be
 * cleared back to null through them. Getters return the boxed value and may return null.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * Colour adjustment values; one left out keeps the current value when read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"gamma", "clarity", "shadows", "contrast", "exposure", "highlights", "saturation", "brightness"})
public class PESDKFileAdjustmentsOptions {

    // Null here means the file carries no gamma value. Unboxing the getter's result while it is
    // null throws NullPointerException, so callers check it first.
    @JsonProperty("gamma")
    private Float gamma;

    @JsonProperty("clarity")
    private Float clarity;

    @JsonProperty("shadows")
    private Float shadows;

    @JsonProperty("contrast")
    private Float contrast;

    @JsonProperty("exposure")
    private Float exposure;

    @JsonProperty("highlights")
    private Float highlights;

    // Like every field here, it is written only when non-null. An options object built with just
    // setSaturation therefore produces a JSON object with one key.
    @JsonProperty("saturation")
    private Float saturation;

    @JsonProperty("brightness")
    private Float brightness;

    @JsonProperty("gamma")
    public Float getGamma() {
        return gamma;
    }

    // Jackson reads a "gamma" key through this annotated setter, boxing the float into the field.
    @JsonProperty("gamma")
    public PESDKFileAdjustmentsOptions setGamma(float gamma) {
        this.gamma = gamma;
        return this;
    }

    @JsonProperty("clarity")
    public Float getClarity() {
        return clarity;
    }

    @JsonProperty("clarity")
    public PESDKFileAdjustmentsOptions setClarity(float clarity) {
        this.clarity = clarity;
        return this;
    }

    @JsonProperty("shadows")
    public Float getShadows() {
        return shadows;
    }

    @JsonProperty("shadows")
    public PESDKFileAdjustmentsOptions setShadows(float shadows) {
        this.shadows = shadows;
        return this;
    }

    @JsonProperty("contrast")
    public Float getContrast() {
        return contrast;
    }

    @JsonProperty("contrast")
    public PESDKFileAdjustmentsOptions setContrast(float contrast) {
        this.contrast = contrast;
        return this;
    }

    @JsonProperty("exposure")
    public Float getExposure() {
        return exposure;
    }

    @JsonProperty("exposure")
    public PESDKFileAdjustmentsOptions setExposure(float exposure) {
        this.exposure = exposure;
        return this;
    }

    @JsonProperty("highlights")
    public Float getHighlights() {
        return highlights;
    }

    @JsonProperty("highlights")
    public PESDKFileAdjustmentsOptions setHighlights(float highlights) {
        this.highlights = highlights;
        return this;
    }

    @JsonProperty("saturation")
    public Float getSaturation() {
        return saturation;
    }

    @JsonProperty("saturation")
    public PESDKFileAdjustmentsOptions setSaturation(float saturation) {
        this.saturation = saturation;
        return this;
    }

    @JsonProperty("brightness")
    public Float getBrightness() {
        return brightness;
    }

    // Written last because of the class's property order, whatever order the setters were called
    // in.
    @JsonProperty("brightness")
    public PESDKFileAdjustmentsOptions setBrightness(float brightness) {
        this.brightness = brightness;
        return this;
    }
}

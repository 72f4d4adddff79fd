/*
 * Filter choice, as a string identifier plus a nullable Float intensity. Null values are left out
 * when written, and unknown keys are skipped when read.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * Filter identifier (config id) and its intensity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"identifier", "intensity"})
public class PESDKFileFilterOptions {

    // Stored and written exactly as given; nothing here checks it against any config.
    @JsonProperty("identifier")
    private String identifier;

    @JsonProperty("intensity")
    private Float intensity;

    @JsonProperty("identifier")
    public String getIdentifier() {
        return identifier;
    }

    @JsonProperty("identifier")
    public PESDKFileFilterOptions setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    @JsonProperty("intensity")
    public Float getIntensity() {
        return intensity;
    }

    // Takes a primitive, so once set, the intensity cannot go back to null through this setter.
    @JsonProperty("intensity")
    public PESDKFileFilterOptions setIntensity(float intensity) {
        this.intensity = intensity;
        return this;
    }
}

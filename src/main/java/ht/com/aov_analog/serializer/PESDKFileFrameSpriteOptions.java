/*
 * Frame choice, as a string identifier and a nullable Float size, each left out of the JSON when
 * null. Setters return this for chaining.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * Frame identifier (config id) and its size.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"identifier", "size"})
public class PESDKFileFrameSpriteOptions {

    @JsonProperty("identifier")
    private String identifier;

    // A Float, unlike the Double size of a brush face, so values set here are stored at float
    // precision.
    @JsonProperty("size")
    private Float size;

    @JsonProperty("identifier")
    public String getIdentifier() {
        return identifier;
    }

    // The identifier is kept as given; nothing here validates it.
    @JsonProperty("identifier")
    public PESDKFileFrameSpriteOptions setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    @JsonProperty("size")
    public Float getSize() {
        return size;
    }

    @JsonProperty("size")
    public PESDKFileFrameSpriteOptions setSize(float size) {
        this.size = size;
        return this;
    }
}

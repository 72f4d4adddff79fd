/*
 * Wrapper that nests a colour under an "rgba" key, so the file reads {"rgba": {...}}. A null rgba
 * is left out and leaves an empty object; unknown keys beside it are skipped on read.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * A colour as an RGBA value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"rgba"})
public class PESDKFileSuperColor {

    @JsonProperty("rgba")
    private PESDKFileColor rgba;

    @JsonProperty("rgba")
    public PESDKFileColor getRgba() {
        return rgba;
    }

    @JsonProperty("rgba")
    public PESDKFileSuperColor setRgba(PESDKFileColor rgba) {
        this.rgba = rgba;
        return this;
    }
}

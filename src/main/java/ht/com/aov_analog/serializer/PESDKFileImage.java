/*
 * Describes the source image with a nullable Integer width and height plus a type string. Each is
 * left out of the JSON when null and is set through chainable setters.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * Size and MIME type of the source image.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"width", "height", "type"})
public class PESDKFileImage {

    @JsonProperty("width")
    private Integer width;

    @JsonProperty("height")
    private Integer height;

    // Any string is accepted; no format check is made.
    @JsonProperty("type")
    private String type;

    @JsonProperty("width")
    public Integer getWidth() {
        return width;
    }

    // Takes a primitive int, so the width cannot be cleared to null here. The getter returns null
    // only until the width is set or read.
    @JsonProperty("width")
    public PESDKFileImage setWidth(int width) {
        this.width = width;
        return this;
    }

    @JsonProperty("height")
    public Integer getHeight() {
        return height;
    }

    @JsonProperty("height")
    public PESDKFileImage setHeight(int height) {
        this.height = height;
        return this;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public PESDKFileImage setType(String type) {
        this.type = type;
        return this;
    }
}

/*
 * Frame layer of the sprite hierarchy, with the frame identifier and size held under "options".
 * Setters return this for chaining.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * The frame layer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"options"})
public class PESDKFileFrameSprite extends PESDKFileSprite {

    @JsonProperty("options")
    private PESDKFileFrameSpriteOptions options;

    @JsonProperty("options")
    public PESDKFileFrameSpriteOptions getOptions() {
        return options;
    }

    @JsonProperty("options")
    public PESDKFileFrameSprite setOptions(PESDKFileFrameSpriteOptions options) {
        this.options = options;
        return this;
    }

    // Fixed for this subclass, naming it as FRAME. It is not a bean getter, so Jackson neither
    // writes nor reads it.
    @Override
    public Type oneOf() {
        return Type.FRAME;
    }

    // Returns this same object typed as the base sprite class.
    public PESDKFileSprite createSprite() {
        return this;
    }
}

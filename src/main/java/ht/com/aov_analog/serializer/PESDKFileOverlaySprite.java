/*
 * Overlay layer of the sprite hierarchy, with identifier, intensity and blend mode held under
 * "options". Setters return this for chaining.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * The overlay layer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"options"})
public class PESDKFileOverlaySprite extends PESDKFileSprite {

    @JsonProperty("options")
    private PESDKFileOverlaySpriteOptions options;

    @JsonProperty("options")
    public PESDKFileOverlaySpriteOptions getOptions() {
        return options;
    }

    @JsonProperty("options")
    public PESDKFileOverlaySprite setOptions(PESDKFileOverlaySpriteOptions options) {
        this.options = options;
        return this;
    }

    // Fixed for this subclass, naming it as OVERLAY. It is not a bean getter, so Jackson neither
    // writes nor reads it.
    @Override
    public Type oneOf() {
        return Type.OVERLAY;
    }

    // Returns this same object typed as the base sprite class.
    public PESDKFileSprite createSprite() {
        return this;
    }
}

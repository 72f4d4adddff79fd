/*
 * Text layer of the sprite list: oneOf reports TEXT, and its content and styling sit in the
 * "options" object, which is left out of the output while null.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * A text layer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"options"})
public class PESDKFileTextSprite extends PESDKFileSprite {

    @JsonProperty("options")
    private PESDKFileTextSpriteOptions options;

    @JsonProperty("options")
    public PESDKFileTextSpriteOptions getOptions() {
        return options;
    }

    @JsonProperty("options")
    public PESDKFileTextSprite setOptions(PESDKFileTextSpriteOptions options) {
        this.options = options;
        return this;
    }

    @Override
    public Type oneOf() {
        return Type.TEXT;
    }

    // Returns the text sprite itself typed as the base sprite class, ready for
    // PESDKFileSpriteOptions.addSprite.
    public PESDKFileSprite createSprite() {
        return this;
    }
}

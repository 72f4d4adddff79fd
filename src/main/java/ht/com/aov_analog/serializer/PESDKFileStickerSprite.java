/*
 * Sticker layer of the sprite list: oneOf reports STICKER, and its placement and look sit in the
 * "options" object, which Jackson leaves out while null.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * An image sticker layer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"options"})
public class PESDKFileStickerSprite extends PESDKFileSprite {

    @JsonProperty("options")
    private PESDKFileStickerSpriteOptions options;

    @JsonProperty("options")
    public PESDKFileStickerSpriteOptions getOptions() {
        return options;
    }

    @JsonProperty("options")
    public PESDKFileStickerSprite setOptions(PESDKFileStickerSpriteOptions options) {
        this.options = options;
        return this;
    }

    @Override
    public Type oneOf() {
        return Type.STICKER;
    }

    // Returns the sticker itself typed as the base sprite class, so it can go straight into
    // PESDKFileSpriteOptions.addSprite.
    public PESDKFileSprite createSprite() {
        return this;
    }
}

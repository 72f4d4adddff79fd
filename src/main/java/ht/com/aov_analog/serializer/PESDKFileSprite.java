package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * One layer of the sprite operation. The "type" property tells the kinds apart.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = PESDKFileTextSprite.class, name = "text"),
        @JsonSubTypes.Type(value = PESDKFileFrameSprite.class, name = "frame"),
        @JsonSubTypes.Type(value = PESDKFileOverlaySprite.class, name = "overlay"),
        @JsonSubTypes.Type(value = PESDKFileStickerSprite.class, name = "sticker"),
        @JsonSubTypes.Type(value = PESDKFileBrushSprite.class, name = "brush")
})
public abstract class PESDKFileSprite {

    public enum Type {
        TEXT, FRAME, OVERLAY, STICKER, BRUSH
    }

    public abstract Type oneOf();

    /**
     * The sprite itself, to be cast to the class that oneOf names.
     */
    @JsonIgnore
    public PESDKFileSprite getValue() {
        return this;
    }
}

/*
 * Keeps the sprite list written under "sprites". The list starts empty, so a new object writes an
 * empty array rather than dropping the key.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import java.util.ArrayList;
import java.util.List;
/**
 * The sprites of the sprite operation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"sprites"})
public class PESDKFileSpriteOptions {

    @JsonProperty("sprites")
    private List<PESDKFileSprite> sprites = new ArrayList<>();

    @JsonProperty("sprites")
    public List<PESDKFileSprite> getSprites() {
        return sprites;
    }

    // Keeps the given list itself, so later addSprite calls change the caller's list. Passing null
    // drops the key on write and makes addSprite throw NullPointerException.
    @JsonProperty("sprites")
    public PESDKFileSpriteOptions setSprites(List<PESDKFileSprite> sprites) {
        this.sprites = sprites;
        return this;
    }

    /**
     * Appends a sprite as given; null entries are skipped when the file is read.
     */
    public PESDKFileSpriteOptions addSprite(PESDKFileSprite sprite) {
        sprites.add(sprite);
        return this;
    }
}

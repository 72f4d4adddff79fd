/*
 * Wraps the sprite options as one operation of the edit file under a single "options" key, which
 * Jackson leaves out while null; unknown keys in the input are skipped on read.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * The sprite operation: every layer in layer-list order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"options"})
public class PESDKFileSpriteOperation extends PESDKFileOperation {

    @JsonProperty("options")
    private PESDKFileSpriteOptions options;

    @JsonProperty("options")
    public PESDKFileSpriteOptions getOptions() {
        return options;
    }

    @JsonProperty("options")
    public PESDKFileSpriteOperation setOptions(PESDKFileSpriteOptions options) {
        this.options = options;
        return this;
    }

    // Returns this same object typed as the base operation class, not a copy.
    public PESDKFileOperation createOperation() {
        return this;
    }
}

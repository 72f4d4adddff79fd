/*
 * Brush layer of the sprite hierarchy, holding the painted strokes under "options". Setters return
 * this for chaining.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * The brush layer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"options"})
public class PESDKFileBrushSprite extends PESDKFileSprite {

    @JsonProperty("options")
    private PESDKFileBrushOptions options;

    @JsonProperty("options")
    public PESDKFileBrushOptions getOptions() {
        return options;
    }

    @JsonProperty("options")
    public PESDKFileBrushSprite setOptions(PESDKFileBrushOptions options) {
        this.options = options;
        return this;
    }

    // Fixed for this subclass, naming it as BRUSH. It is not a bean getter, so Jackson neither
    // writes nor reads it.
    @Override
    public Type oneOf() {
        return Type.BRUSH;
    }

    // Returns this same object typed as the base sprite class.
    public PESDKFileSprite createSprite() {
        return this;
    }
}

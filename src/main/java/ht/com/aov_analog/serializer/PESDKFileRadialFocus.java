/*
 * Holds the options of a radial focus for the edit file and reports its kind as RADIAL through
 * oneOf. Jackson reads and writes the single "options" key, skips unknown keys on read and leaves
 * the key out while it is null.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * A radial focus.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"options"})
public class PESDKFileRadialFocus extends PESDKFileFocusOptions {

    @JsonProperty("options")
    private PESDKFileRadialFocusOptions options;

    @JsonProperty("options")
    public PESDKFileRadialFocusOptions getOptions() {
        return options;
    }

    @JsonProperty("options")
    public PESDKFileRadialFocus setOptions(PESDKFileRadialFocusOptions options) {
        this.options = options;
        return this;
    }

    @Override
    public Type oneOf() {
        return Type.RADIAL;
    }

    // Returns this same object typed as the base focus class, not a copy.
    public PESDKFileFocusOptions createFocusOptions() {
        return this;
    }
}

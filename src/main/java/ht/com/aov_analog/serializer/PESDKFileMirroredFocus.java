/*
 * Mirrored kind of focus. Under the base class's "type" scheme it is written with type "mirrored",
 * with its line and blur values nested under "options".
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * A linear focus band.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"options"})
public class PESDKFileMirroredFocus extends PESDKFileFocusOptions {

    @JsonProperty("options")
    private PESDKFileMirroredFocusOptions options;

    @JsonProperty("options")
    public PESDKFileMirroredFocusOptions getOptions() {
        return options;
    }

    @JsonProperty("options")
    public PESDKFileMirroredFocus setOptions(PESDKFileMirroredFocusOptions options) {
        this.options = options;
        return this;
    }

    // Returns MIRRORED, the value the base class's getValue pairs with a cast to this class.
    // Jackson ignores this method.
    @Override
    public Type oneOf() {
        return Type.MIRRORED;
    }

    // Returns this same object typed as the base focus class.
    public PESDKFileFocusOptions createFocusOptions() {
        return this;
    }
}

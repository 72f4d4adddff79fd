/*
 * Operation entry for a focus effect, written with type "focus". Its options field holds the
 * abstract focus class, so the nested object's own "type" key, "mirrored" or "radial", decides
 * which subclass Jackson builds.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * The focus operation, holding a mirrored or a radial focus.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"options"})
public class PESDKFileFocusOperation extends PESDKFileOperation {

    @JsonProperty("options")
    private PESDKFileFocusOptions options;

    @JsonProperty("options")
    public PESDKFileFocusOptions getOptions() {
        return options;
    }

    @JsonProperty("options")
    public PESDKFileFocusOperation setOptions(PESDKFileFocusOptions options) {
        this.options = options;
        return this;
    }

    // Returns this same object typed as the base operation class.
    public PESDKFileOperation createOperation() {
        return this;
    }
}

/*
 * Operation entry for rotation and flips. It is written with type "orientation", with its values
 * nested under "options". Setters return this for chaining.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * The orientation operation: quarter-turn rotation and flips.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"options"})
public class PESDKFileOrientationOperation extends PESDKFileOperation {

    @JsonProperty("options")
    private PESDKFileOrientationOptions options;

    @JsonProperty("options")
    public PESDKFileOrientationOptions getOptions() {
        return options;
    }

    @JsonProperty("options")
    public PESDKFileOrientationOperation setOptions(PESDKFileOrientationOptions options) {
        this.options = options;
        return this;
    }

    // Returns this same object typed as the base operation class. It is not a bean getter, so
    // Jackson ignores it.
    public PESDKFileOperation createOperation() {
        return this;
    }
}

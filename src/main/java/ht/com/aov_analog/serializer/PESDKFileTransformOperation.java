/*
 * Wraps the crop options as one operation of the edit file under a single "options" key, left out
 * while null; unknown keys are skipped when reading.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * The crop operation: crop corners relative to the image and the fine rotation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"options"})
public class PESDKFileTransformOperation extends PESDKFileOperation {

    @JsonProperty("options")
    private PESDKFileTransformOptions options;

    @JsonProperty("options")
    public PESDKFileTransformOptions getOptions() {
        return options;
    }

    @JsonProperty("options")
    public PESDKFileTransformOperation setOptions(PESDKFileTransformOptions options) {
        this.options = options;
        return this;
    }

    // Returns this same object, so it can be stored wherever a PESDKFileOperation is expected.
    public PESDKFileOperation createOperation() {
        return this;
    }
}

/*
 * Operation entry carrying colour adjustment values. Under the base class's "type" scheme it is
 * written with type "adjustments", and its values are nested under "options". A null options
 * object is left out.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * The colour adjustments operation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"options"})
public class PESDKFileAdjustmentsOperation extends PESDKFileOperation {

    @JsonProperty("options")
    private PESDKFileAdjustmentsOptions options;

    @JsonProperty("options")
    public PESDKFileAdjustmentsOptions getOptions() {
        return options;
    }

    @JsonProperty("options")
    public PESDKFileAdjustmentsOperation setOptions(PESDKFileAdjustmentsOptions options) {
        this.options = options;
        return this;
    }

    // Returns this same object typed as the base operation class. It is not a bean getter, so
    // Jackson ignores it.
    public PESDKFileOperation createOperation() {
        return this;
    }
}

/*
 * Operation entry for a filter. It is written with type "filter" under the base class's scheme,
 * with the identifier and intensity nested under "options". Setters return this for chaining.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * The filter operation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"options"})
public class PESDKFileFilterOperation extends PESDKFileOperation {

    @JsonProperty("options")
    private PESDKFileFilterOptions options;

    @JsonProperty("options")
    public PESDKFileFilterOptions getOptions() {
        return options;
    }

    @JsonProperty("options")
    public PESDKFileFilterOperation setOptions(PESDKFileFilterOptions options) {
        this.options = options;
        return this;
    }

    // Returns this same object typed as the base operation class. Jackson ignores it because it is
    // not a bean getter.
    public PESDKFileOperation createOperation() {
        return this;
    }
}

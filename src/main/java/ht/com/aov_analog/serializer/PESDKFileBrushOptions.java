/*
 * Options of the brush layer: a list of strokes, written as a JSON array in list order and left
 * out when null.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import java.util.List;
/**
 * The painted paths.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"paths"})
public class PESDKFileBrushOptions {

    @JsonProperty("paths")
    private List<PESDKFilePath> paths;

    @JsonProperty("paths")
    public List<PESDKFilePath> getPaths() {
        return paths;
    }

    // Stores the given list itself, so the caller's later edits to that list show up here.
    @JsonProperty("paths")
    public PESDKFileBrushOptions setPaths(List<PESDKFilePath> paths) {
        this.paths = paths;
        return this;
    }
}

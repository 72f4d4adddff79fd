/*
 * One painted stroke: an ordered list of point vectors and the brush face used for it. Both are
 * left out of the JSON when null, and setters return this for chaining.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import java.util.List;
/**
 * One stroke: its points and the brush it was painted with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"points", "brush"})
public class PESDKFilePath {

    // Kept in list order as a JSON array. The setter stores the given list itself, not a copy.
    @JsonProperty("points")
    private List<PESDKFileVector> points;

    // A nested brush object, so every path carries its own colour, hardness and size.
    @JsonProperty("brush")
    private PESDKFileBrushFace brush;

    @JsonProperty("points")
    public List<PESDKFileVector> getPoints() {
        return points;
    }

    @JsonProperty("points")
    public PESDKFilePath setPoints(List<PESDKFileVector> points) {
        this.points = points;
        return this;
    }

    @JsonProperty("brush")
    public PESDKFileBrushFace getBrush() {
        return brush;
    }

    @JsonProperty("brush")
    public PESDKFilePath setBrush(PESDKFileBrushFace brush) {
        this.brush = brush;
        return this;
    }
}

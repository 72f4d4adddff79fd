/*
 * Bean for a point, written as {"x": ..., "y": ...} with any null coordinate left out. Setters
 * take primitives and return this for chaining.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
/**
 * A point relative to the crop.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"x", "y"})
public class PESDKFileVector {

    @JsonProperty("x")
    private Double x;

    @JsonProperty("y")
    private Double y;

    @JsonProperty("x")
    public Double getX() {
        return x;
    }

    @JsonProperty("x")
    public PESDKFileVector setX(double x) {
        this.x = x;
        return this;
    }

    @JsonProperty("y")
    public Double getY() {
        return y;
    }

    @JsonProperty("y")
    public PESDKFileVector setY(double y) {
        this.y = y;
        return this;
    }

    /**
     * The point as a new {x, y} array.
     */
    @JsonIgnore
    public float[] getValue() {
        // Builds a new two-element array on each call, narrowing each coordinate to float. Both
        // coordinates must be set, since unboxing a null x or y throws NullPointerException.
        return new float[]{x.floatValue(), y.floatValue()};
    }
}

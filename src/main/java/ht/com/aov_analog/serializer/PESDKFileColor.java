/*
 * Stores a colour as four nullable Float components and converts it to and from Android's packed
 * ARGB int. setColor splits an int into the four fractions, and getValue packs them back. Only the
 * four components appear in the JSON, because @JsonIgnore keeps getValue from adding a "value"
 * key.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import android.graphics.Color;
/**
 * A colour as red, green, blue and alpha components from 0 to 1.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"red", "green", "blue", "alpha"})
public class PESDKFileColor {

    @JsonProperty("red")
    private Float red;

    @JsonProperty("green")
    private Float green;

    @JsonProperty("blue")
    private Float blue;

    @JsonProperty("alpha")
    private Float alpha;

    @JsonProperty("red")
    public Float getRed() {
        return red;
    }

    @JsonProperty("red")
    public PESDKFileColor setRed(float red) {
        this.red = red;
        return this;
    }

    @JsonProperty("green")
    public Float getGreen() {
        return green;
    }

    @JsonProperty("green")
    public PESDKFileColor setGreen(float green) {
        this.green = green;
        return this;
    }

    @JsonProperty("blue")
    public Float getBlue() {
        return blue;
    }

    @JsonProperty("blue")
    public PESDKFileColor setBlue(float blue) {
        this.blue = blue;
        return this;
    }

    @JsonProperty("alpha")
    public Float getAlpha() {
        return alpha;
    }

    @JsonProperty("alpha")
    public PESDKFileColor setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * Sets the four components from a packed ARGB colour.
     */
    public PESDKFileColor setColor(int color) {
        // Each channel byte, 0 to 255, is divided by 255f. Example: 0x80FF0000 gives red 1, green
        // 0, blue 0 and alpha 128/255, about 0.502.
        return setRed(Color.red(color) / 255f).setGreen(Color.green(color) / 255f)
                .setBlue(Color.blue(color) / 255f).setAlpha(Color.alpha(color) / 255f);
    }

    /**
     * The colour as a packed ARGB value.
     */
    @JsonIgnore
    public int getValue() {
        // All four components must be set, since unboxing a null one throws NullPointerException.
        // Each is scaled by 255 and rounded: alpha 128/255 scales back to 128, so the example
        // above returns 0x80FF0000 again.
        return Color.argb(Math.round(alpha * 255), Math.round(red * 255), Math.round(green * 255),
                Math.round(blue * 255));
    }
}

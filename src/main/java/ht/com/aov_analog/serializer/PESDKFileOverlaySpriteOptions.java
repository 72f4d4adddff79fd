/*
 * Overlay settings: a string identifier, a nullable Float intensity and a blend mode, each left
 * out of the JSON when null. The nested enum maps each blend mode to the string the file uses for
 * it. That string may contain a space, so it can differ from the constant's name.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonValue;
/**
 * Overlay identifier (config id), intensity and blend mode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"identifier", "intensity", "blendMode"})
public class PESDKFileOverlaySpriteOptions {

    @JsonProperty("identifier")
    private String identifier;

    @JsonProperty("intensity")
    private Float intensity;

    @JsonProperty("blendMode")
    private BlendMode blendMode;

    @JsonProperty("identifier")
    public String getIdentifier() {
        return identifier;
    }

    @JsonProperty("identifier")
    public PESDKFileOverlaySpriteOptions setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    @JsonProperty("intensity")
    public Float getIntensity() {
        return intensity;
    }

    @JsonProperty("intensity")
    public PESDKFileOverlaySpriteOptions setIntensity(float intensity) {
        this.intensity = intensity;
        return this;
    }

    @JsonProperty("blendMode")
    public BlendMode getBlendMode() {
        return blendMode;
    }

    @JsonProperty("blendMode")
    public PESDKFileOverlaySpriteOptions setBlendMode(BlendMode blendMode) {
        this.blendMode = blendMode;
        return this;
    }

    /**
     * Blend modes by the ids of the blend mode configs; toString gives that id.
     */
    public enum BlendMode {
        /**
         * Ids are lower case with spaces, so COLOR_BURN is "color burn". valueOf takes constant
         * names and cannot parse these ids; fromValue can.
         */
        NORMAL("normal"), DARKEN("darken"), MULTIPLY("multiply"), COLOR_BURN("color burn"),
        LIGHTEN("lighten"), SCREEN("screen"), OVERLAY("overlay"), SOFT_LIGHT("soft light"),
        HARD_LIGHT("hard light");

        private final String id;

        BlendMode(String id) {
            this.id = id;
        }

        @JsonCreator
        public static BlendMode fromValue(String id) {
            // Scans with an exact, case-sensitive match. "Color Burn" or "color_burn" throws an
            // IllegalArgumentException carrying the given string, and a null id matches nothing
            // and also throws. Jackson calls this method when reading a blend mode.
            for (BlendMode mode : values()) {
                if (mode.id.equals(id)) {
                    return mode;
                }
            }
            throw new IllegalArgumentException(id);
        }

        /**
         * Jackson uses this when writing, so the id rather than the constant name goes into the
         * JSON, and fromValue(mode.toString()) always gives back mode.
         */
        @JsonValue
        @Override
        public String toString() {
            return id;
        }
    }
}

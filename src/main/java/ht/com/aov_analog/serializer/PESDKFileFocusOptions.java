package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * The focus of the focus operation. The "type" property tells the kinds apart.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = PESDKFileMirroredFocus.class, name = "mirrored"),
        @JsonSubTypes.Type(value = PESDKFileRadialFocus.class, name = "radial")
})
public abstract class PESDKFileFocusOptions {

    public enum Type {
        MIRRORED, RADIAL
    }

    public abstract Type oneOf();

    /**
     * The focus itself, to be cast to the class that oneOf names.
     */
    @JsonIgnore
    public PESDKFileFocusOptions getValue() {
        return this;
    }
}

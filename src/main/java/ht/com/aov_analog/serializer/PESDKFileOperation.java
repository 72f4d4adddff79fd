/*
 * Base class of every operation entry; it declares no members of its own.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * One entry of the file's operation list. The "type" property tells the kinds apart.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        // Each operation is written with a "type" key naming its kind, and that key picks the
        // class when read. A new operation class must be listed here, or reading its type name
        // fails.
        @JsonSubTypes.Type(value = PESDKFileTransformOperation.class, name = "transform"),
        @JsonSubTypes.Type(value = PESDKFileOrientationOperation.class, name = "orientation"),
        @JsonSubTypes.Type(value = PESDKFileFilterOperation.class, name = "filter"),
        @JsonSubTypes.Type(value = PESDKFileAdjustmentsOperation.class, name = "adjustments"),
        @JsonSubTypes.Type(value = PESDKFileFocusOperation.class, name = "focus"),
        @JsonSubTypes.Type(value = PESDKFileSpriteOperation.class, name = "sprite")
})
public abstract class PESDKFileOperation {
}

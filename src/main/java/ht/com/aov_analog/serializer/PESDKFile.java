/*
 * Root object of the edit JSON. Jackson writes its keys in the order version, image, meta,
 * operations, leaves out any key whose field is null, and skips keys it does not know when
 * reading. Each setter returns this, so a file can be built in one chained expression. The
 * operations list holds subclasses of PESDKFileOperation, chosen by their "type" property, and
 * getOperation searches that list by class.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import java.util.List;
/**
 * An edit file: format version, source image, meta data and the operations.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"version", "image", "meta", "operations"})
public class PESDKFile {

    @JsonProperty("version")
    private Version version;

    @JsonProperty("image")
    private PESDKFileImage image;

    @JsonProperty("meta")
    private PESDKFileMeta meta;

    // Kept in list order. The setter stores the caller's list itself, so later changes made
    // through that reference show up here.
    @JsonProperty("operations")
    private List<PESDKFileOperation> operations;

    @JsonProperty("version")
    public Version getVersion() {
        return version;
    }

    @JsonProperty("version")
    public PESDKFile setVersion(Version version) {
        this.version = version;
        return this;
    }

    @JsonProperty("image")
    public PESDKFileImage getImage() {
        return image;
    }

    @JsonProperty("image")
    public PESDKFile setImage(PESDKFileImage image) {
        this.image = image;
        return this;
    }

    @JsonProperty("meta")
    public PESDKFileMeta getMeta() {
        return meta;
    }

    @JsonProperty("meta")
    public PESDKFile setMeta(PESDKFileMeta meta) {
        this.meta = meta;
        return this;
    }

    @JsonProperty("operations")
    public List<PESDKFileOperation> getOperations() {
        return operations;
    }

    @JsonProperty("operations")
    public PESDKFile setOperations(List<PESDKFileOperation> operations) {
        this.operations = operations;
        return this;
    }

    /**
     * The first operation of the given type, or null.
     */
    public <T> T getOperation(Class<T> type) {
        if (operations == null) {
            return null;
        }
        // Scans in list order, and null elements fail isInstance so they are skipped. Example: for
        // [filter, adjustments, filter], asking for PESDKFileFilterOperation.class returns the
        // first filter, and asking for PESDKFileOperation.class returns the first non-null entry.
        for (PESDKFileOperation operation : operations) {
            if (type.isInstance(operation)) {
                return type.cast(operation);
            }
        }
        return null;
    }

    public enum Version {
        /**
         * Written and read as the string "3.0.0", not as the constant's name.
         */
        @JsonProperty("3.0.0")
        _3_0_0
    }
}

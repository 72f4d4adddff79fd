/*
 * Metadata of the edit file: a creation Date, a platform and a version string. All are nullable,
 * left out when null and set through chainable setters.
 */
package ht.com.aov_analog.serializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import java.util.Date;
/**
 * When and where the file was written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"createdAt", "platform", "version"})
public class PESDKFileMeta {

    // No format is fixed here, so the date is written in whatever form the ObjectMapper handling
    // this class is configured for.
    @JsonProperty("createdAt")
    private Date createdAt;

    @JsonProperty("platform")
    private Platform platform;

    @JsonProperty("version")
    private String version;

    @JsonProperty("createdAt")
    public Date getCreatedAt() {
        return createdAt;
    }

    @JsonProperty("createdAt")
    public PESDKFileMeta setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    @JsonProperty("platform")
    public Platform getPlatform() {
        return platform;
    }

    @JsonProperty("platform")
    public PESDKFileMeta setPlatform(Platform platform) {
        this.platform = platform;
        return this;
    }

    @JsonProperty("version")
    public String getVersion() {
        return version;
    }

    @JsonProperty("version")
    public PESDKFileMeta setVersion(String version) {
        this.version = version;
        return this;
    }

    // Has a single constant, so ANDROID is the only platform this enum can hold, and a different
    // platform string in the JSON cannot map to it.
    public enum Platform {
        ANDROID
    }
}

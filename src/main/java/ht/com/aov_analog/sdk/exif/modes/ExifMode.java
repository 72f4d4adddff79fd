package ht.com.aov_analog.sdk.exif.modes;

import ht.com.aov_analog.sdk.exif.Exify;

import java.io.IOException;
import java.util.EnumMap;

/**
 * How the EXIF of an exported image is made: the tags of the source image are carried over, and
 * values set here replace theirs.
 */
public class ExifMode {
    private final EnumMap<Exify.TAG, String> values = new EnumMap<>(Exify.TAG.class);

    public void setExifTagValue(Exify.TAG tag, int value) {
        values.put(tag, String.valueOf(value));
    }

    /**
     * Writes the EXIF into the JPEG at outputPath, taking the tags of the image at sourcePath
     * (which may be null).
     */
    public void writeExif(String sourcePath, String outputPath) throws IOException {
        Exify.copy(sourcePath, outputPath, values);
    }
}

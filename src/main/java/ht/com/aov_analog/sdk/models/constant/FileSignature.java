/*
 * Identifies an image or XML file format from its leading bytes. Each constant stores a byte
 * pattern in which null slots match any byte. readSignature tries the constants in declaration
 * order and returns the first whose pattern matches the start of the given buffer, or null if none
 * does.
 */
package ht.com.aov_analog.sdk.models.constant;

import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.annotation.Size;

public enum FileSignature {
    BMP(new Integer[]{0x42, 0x4D}),
    PNG(new Integer[]{0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A}),
    JPEG_RAW(new Integer[]{0xFF, 0xD8, 0xFF, 0xDB}),
    JPEG_JFIF(new Integer[]{0xFF, 0xD8, 0xFF, 0xE0}),
    JPEG_EXIF(new Integer[]{0xFF, 0xD8, 0xFF, 0xE1}),
    GIF87a(new Integer[]{0x47, 0x49, 0x46, 0x38, 0x37, 0x61}),
    GIF89a(new Integer[]{0x47, 0x49, 0x46, 0x38, 0x39, 0x61}),
    TIFF_BIG_ENDIAN(new Integer[]{0x4D, 0x4D, 0x00, 0x2A}),
    TIFF_LITTLE_ENDIAN(new Integer[]{0x49, 0x49, 0x2A, 0x00}),
    /**
     * The four null slots are wildcards that accept any byte at those positions.
     */
    WEBP(new Integer[]{0x52, 0x49, 0x46, 0x46, null, null, null, null, 0x57, 0x45, 0x42, 0x50}),
    XML(new Integer[]{0x3C, 0x3F, 0x78, 0x6D, 0x6C, 0x20}),
    ;

    //
    // Internal
    //

    public static final int MAX_SIGNATURE_LENGTH = 12;
    Byte[] signature;

    FileSignature(@IntRange(from = 0x00, to = 0x100) Integer[] signature) {
        this.signature = new Byte[signature.length];
        {
            int i = 0;
            for (Integer b : signature) {
                // byteValue keeps the low 8 bits, so 0xFF becomes -1 and compares equal to a read
                // byte of 0xFF; null slots stay null as wildcards.
                this.signature[i++] = b != null ? b.byteValue() : null;
            }
        }
    }

    @Nullable
    public static FileSignature readSignature(@Size(min = MAX_SIGNATURE_LENGTH /* Longest being WEBP with 12 */) byte[] signatureBytes) {
        for (FileSignature signature : values()) {
            if (signature.match(signatureBytes)) return signature;
        }
        return null;
    }

    boolean match(@Size(min = MAX_SIGNATURE_LENGTH /* Longest being WEBP with 12 */) byte[] signatureBytes) {
        // A buffer shorter than the pattern can't match, so it returns false instead of indexing
        // past the end.
        if (this.signature.length > signatureBytes.length) return false;

        for (int i = 0; i < this.signature.length; i++) {
            // Wildcard slot: skipped, so it accepts any byte.
            if (signature[i] == null) continue;
            if (signatureBytes[i] != signature[i].byteValue()) return false;
        }

        return true;
    }
}

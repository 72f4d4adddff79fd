/*
 * Copies a fixed set of EXIF tags from one image file into a JPEG file and then applies override
 * values. The TAG enum lists the tags, each constant holding its ExifInterface name. copy opens
 * the destination first, copies every listed tag the source has, then sets each override so that
 * overrides win, and saves once at the end.
 */
package ht.com.aov_analog.sdk.exif;

import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Carries EXIF data over from one image file to another.
 */
public class Exify {

    /**
     * The EXIF tags that are carried over.
     */
    public enum TAG {
        ORIENTATION(ExifInterface.TAG_ORIENTATION),
        DATETIME(ExifInterface.TAG_DATETIME),
        DATETIME_ORIGINAL(ExifInterface.TAG_DATETIME_ORIGINAL),
        DATETIME_DIGITIZED(ExifInterface.TAG_DATETIME_DIGITIZED),
        MAKE(ExifInterface.TAG_MAKE),
        MODEL(ExifInterface.TAG_MODEL),
        FLASH(ExifInterface.TAG_FLASH),
        FOCAL_LENGTH(ExifInterface.TAG_FOCAL_LENGTH),
        EXPOSURE_TIME(ExifInterface.TAG_EXPOSURE_TIME),
        F_NUMBER(ExifInterface.TAG_F_NUMBER),
        ISO_SPEED_RATINGS(ExifInterface.TAG_ISO_SPEED_RATINGS),
        WHITE_BALANCE(ExifInterface.TAG_WHITE_BALANCE),
        GPS_LATITUDE(ExifInterface.TAG_GPS_LATITUDE),
        GPS_LATITUDE_REF(ExifInterface.TAG_GPS_LATITUDE_REF),
        GPS_LONGITUDE(ExifInterface.TAG_GPS_LONGITUDE),
        GPS_LONGITUDE_REF(ExifInterface.TAG_GPS_LONGITUDE_REF),
        GPS_ALTITUDE(ExifInterface.TAG_GPS_ALTITUDE),
        GPS_ALTITUDE_REF(ExifInterface.TAG_GPS_ALTITUDE_REF),
        GPS_TIMESTAMP(ExifInterface.TAG_GPS_TIMESTAMP),
        GPS_DATESTAMP(ExifInterface.TAG_GPS_DATESTAMP);

        public final String exifName;

        TAG(String exifName) {
            this.exifName = exifName;
        }
    }

    /**
     * Copies every {@link TAG} the source has into the JPEG at destinationPath, then sets the
     * given values over them. A source that is missing or unreadable contributes nothing.
     */
    public static void copy(String sourcePath, String destinationPath, Map<TAG, String> values) throws IOException {
        // Opened before the source, so an unreadable destination throws an IOException before any
        // source work is done.
        ExifInterface destination = new ExifInterface(destinationPath);
        // A null path or an unreadable file skips copying; the override values are still written.
        if (sourcePath != null && new File(sourcePath).canRead()) {
            ExifInterface source = new ExifInterface(sourcePath);
            for (TAG tag : TAG.values()) {
                String value = source.getAttribute(tag.exifName);
                // getAttribute returns null for an absent tag. Skipping it keeps any value the
                // destination already has instead of clearing it.
                if (value != null) {
                    destination.setAttribute(tag.exifName, value);
                }
            }
        }
        // Applied after the copy, so an override replaces a copied value of the same tag.
        for (Map.Entry<TAG, String> entry : values.entrySet()) {
            destination.setAttribute(entry.getKey().exifName, entry.getValue());
        }
        // Rewrites the destination file once with all changes; a failure propagates as
        // IOException.
        destination.saveAttributes();
    }
}

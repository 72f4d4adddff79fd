package ht.com.aov_analog.sdk.utils;

import android.location.Location;
import android.media.ExifInterface;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads and writes the EXIF data of JPEG files.
 */
public class ExifUtils {
    private static final String TAG = "ExifUtils";

    /**
     * Clockwise angle (0, 90, 180 or 270) the EXIF orientation of the image asks to turn it by; 0
     * when there is none or the file can't be read.
     */
    public static int getAngle(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /**
     * Writes the capture date, the orientation and, if given, the location into the JPEG at path.
     *
     * @param orientation an {@link ExifInterface} ORIENTATION_ value
     * @param mirrored    store the mirrored form of the orientation (the image is flipped
     *                    horizontally before it is turned)
     */
    public static void save(String path, Date date, int orientation, boolean mirrored, @Nullable Location location) {
        try {
            ExifInterface exif = new ExifInterface(path);
            String dateTime = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(date);
            exif.setAttribute(ExifInterface.TAG_DATETIME, dateTime);
            exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, dateTime);
            exif.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, dateTime);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(mirrored ? mirror(orientation) : orientation));
            if (location != null) {
                double latitude = location.getLatitude(), longitude = location.getLongitude();
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toRational(latitude));
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitude < 0 ? "S" : "N");
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toRational(longitude));
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitude < 0 ? "W" : "E");
                if (location.hasAltitude()) {
                    double altitude = location.getAltitude();
                    exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, Math.round(Math.abs(altitude) * 100) + "/100");
                    exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, altitude < 0 ? "1" : "0");
                }
            }
            exif.saveAttributes();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Can't write EXIF to " + path, e);
        }
    }

    /**
     * Degrees as EXIF "degrees/1,minutes/1,seconds*1000/1000", sign dropped (it goes in the REF tag).
     */
    private static String toRational(double degrees) {
        degrees = Math.abs(degrees);
        int whole = (int) degrees;
        double minutes = (degrees - whole) * 60;
        int wholeMinutes = (int) minutes;
        long milliSeconds = Math.round((minutes - wholeMinutes) * 60000);
        return whole + "/1," + wholeMinutes + "/1," + milliSeconds + "/1000";
    }

    private static int mirror(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return ExifInterface.ORIENTATION_TRANSVERSE;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return ExifInterface.ORIENTATION_FLIP_VERTICAL;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return ExifInterface.ORIENTATION_TRANSPOSE;
            default:
                return ExifInterface.ORIENTATION_FLIP_HORIZONTAL;
        }
    }
}

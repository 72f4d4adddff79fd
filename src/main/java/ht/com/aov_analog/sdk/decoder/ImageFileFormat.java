/*
 * Maps each image format to the Decoder subclass that handles it and builds decoders by
 * reflection. Each decoder gets the app's Resources from PESDK together with either a resource id
 * or a URI. getMimeType gives the MIME string for each format.
 */
package ht.com.aov_analog.sdk.decoder;

import android.content.res.Resources;
import android.net.Uri;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.sdk.decoder.system.NativeSupportedDecoder;
import ht.com.aov_analog.sdk.decoder.vector.XmlDrawableDecoder;

import java.lang.reflect.InvocationTargetException;

/**
 * 拡張子単位でデコーダークラスのEnumを用意。
 */
public enum ImageFileFormat {
    /**
     * UNSUPPORTED and TIFF both resolve to NullDecoder, while the raster formats share
     * NativeSupportedDecoder.
     */
    UNSUPPORTED(NullDecoder.class),
    GIF(NativeSupportedDecoder.class),
    BMP(NativeSupportedDecoder.class),
    @Deprecated
    TIFF(NullDecoder.class),
    PNG(NativeSupportedDecoder.class),
    JPEG(NativeSupportedDecoder.class),
    WEBP(NativeSupportedDecoder.class),
    XML_DRAWABLE(XmlDrawableDecoder.class);

    /**
     * デコーダー対応クラス
     */
    private Class<? extends Decoder> decoderClass;

    /**
     * デコーダーのカプセル関係
     */
    ImageFileFormat(final Class<? extends Decoder> decoderClass) {
        this.decoderClass = decoderClass;
    }

    public Decoder getDecoder(final int resId) {
        try {
            // The class must declare a public (Resources, int) constructor. If it does not, the
            // reflective failure is printed and the method ends in a RuntimeException rather than
            // returning null.
            return decoderClass.getConstructor(Resources.class, int.class).newInstance(PESDK.getAppResource(), resId);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        throw new RuntimeException("Decoder: " + decoderClass.getName() + " is broken");
    }

    public Decoder getDecoder(final Uri uri) {
        try {
            return decoderClass.getConstructor(Resources.class, Uri.class).newInstance(PESDK.getAppResource(), uri);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            // Any reflective failure, including an exception thrown inside the constructor,
            // becomes a RuntimeException naming the decoder class.
            throw new RuntimeException("Decoder: " + decoderClass.getName() + " is broken");
        }
    }

    public String getMimeType() {
        switch (this) {
            case JPEG:
                return "image/jpeg";
            case PNG:
                return "image/png";
            case WEBP:
                return "image/webp";
            case XML_DRAWABLE:
                return "text/xml";
            case BMP:
                return "image/bmp";
            case GIF:
                return "image/gif";
            case TIFF:
                return "image/tiff";
        }
        // Only UNSUPPORTED reaches this fallback string, since every other constant has a case
        // above.
        return "unsuppored";
    }
}

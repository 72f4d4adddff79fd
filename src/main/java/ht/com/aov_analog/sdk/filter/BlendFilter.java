package ht.com.aov_analog.sdk.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.ScriptC_render_blend;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.constant.BlendMode;

/**
 * The type Blend filter.
 */
public class BlendFilter {

    private RenderScript rs;

    /**
     * Instantiates a new Blend filter.
     */
    public BlendFilter() {
        rs = PESDK.getAppRsContext();
    }

    /**
     * Rect of the image size, scaled so that it covers the container and centered in it.
     */
    @WorkerThread
    private MultiRect generateScaleToFillRect(int container_w, int container_h, int image_w, int image_h) {
        // containerRatio is the container's aspect ratio and imageRatio the image's. A relatively
        // narrower image is scaled to the container width, a wider one to its height, so the result
        // always covers the container. Example: a 100x50 container (2.0) and a 50x50 image (1.0) give
        // scale 100/50 = 2, so the rect is 100x100 and overflows vertically.
        float containerRatio = container_w / (float) container_h;
        float imageRatio = image_w / (float) image_h;
        float scale;
        if (imageRatio < containerRatio) {
            scale = container_w / (float) image_w;
        } else {
            scale = container_h / (float) image_h;
        }
        MultiRect rect = MultiRect.obtain(0, 0, image_w, image_h);
        rect.scaleSize(scale);
        // Integer division, so an odd container size centres half a pixel to the left or top.
        rect.setCenter(container_w / 2, container_h / 2);
        return rect;
    }

    /**
     * Blend bitmap.
     * Write result to @param output if not null.
     *
     * @param blendMode the blend mode
     * @param image1 the image 1
     * @param image2 the image 2
     * @param intensity the intensity
     * @param output the output
     * @return the bitmap
     */
    @WorkerThread
    public Bitmap blendBitmap(@NonNull BlendMode blendMode, final Bitmap image1, final Bitmap image2, float intensity, @Nullable Bitmap output) {

        final Allocation allocation1 = Allocation.createFromBitmap(
                rs,
                image1);

        Allocation allocation2 = null;
        // The output must be a separate bitmap from both inputs, because it is erased and
        // overwritten.
        if (output == image1) {
            throw new RuntimeException("output can not be the background");
        }
        if (output == image2) {
            throw new RuntimeException("output can not be the source");
        }

        // A missing output is created at image1's size in ARGB_8888, so the launch range below
        // then equals the background size.
        if (output == null) {
            output = Bitmap.createBitmap(image1.getWidth(), image1.getHeight(), Bitmap.Config.ARGB_8888);
            allocation2 = Allocation.createFromBitmap(
                    rs,
                    output);
        } else {
            allocation2 = Allocation.createFromBitmap(
                    rs,
                    output);
        }

        Allocation allocation3;
        // A same-size overlay is read directly. Otherwise image2 is first drawn into output,
        // scaled to fill and centred.
        if (output.getWidth() == image2.getWidth() && output.getHeight() == image2.getHeight()) {
            allocation3 = Allocation.createFromBitmap(
                    rs,
                    image2);
        } else {
            final Paint scalePaint = new Paint();
            scalePaint.setAntiAlias(true);
            scalePaint.setFilterBitmap(true);
            // Clearing first means stale output pixels cannot show where the scaled rect does not
            // reach.
            output.eraseColor(Color.TRANSPARENT);
            final Canvas canvas = new Canvas(output);
            final MultiRect t = generateScaleToFillRect(
                output.getWidth(),
                output.getHeight(),
                image2.getWidth(),
                image2.getHeight()
            );
            canvas.drawBitmap(image2, null, t, scalePaint);
            allocation3 = Allocation.createFromBitmap(
                    rs,
                    output);
            // Detaching the canvas from output and recycling the pooled rect must happen after
            // drawing.
            canvas.setBitmap(null);
            t.recycle();
        }

        final ScriptC_render_blend kernel = new ScriptC_render_blend(rs);
        kernel.set_rsAllocationOverlay(allocation3);
        kernel.set_rsAllocationBackground(allocation1);
        kernel.set_intensity(intensity);

        final Script.LaunchOptions launchOptions = new Script.LaunchOptions();
        // The kernel range is clipped to the smaller of background and output, so neither is
        // indexed past its edge.
        launchOptions.setX(0, Math.min(image1.getWidth(), output.getWidth()));
        launchOptions.setY(0, Math.min(image1.getHeight(), output.getHeight()));
        switch (blendMode) {
            case NORMAL:
                kernel.forEach_normal(allocation2, launchOptions);
                break;
            case DARKEN:
                kernel.forEach_darken(allocation2, launchOptions);
                break;
            case COLOR_BURN:
                kernel.forEach_colorBurn(allocation2, launchOptions);
                break;
            case HARD_LIGHT:
                kernel.forEach_hardLight(allocation2, launchOptions);
                break;
            case LIGHTEN:
                kernel.forEach_lighten(allocation2, launchOptions);
                break;
            case MULTIPLY:
                kernel.forEach_multiply(allocation2, launchOptions);
                break;
            case OVERLAY:
                kernel.forEach_overlay(allocation2, launchOptions);
                break;
            case SCREEN:
                kernel.forEach_screen(allocation2, launchOptions);
                break;
            case SOFT_LIGHT:
                kernel.forEach_softLight(allocation2, launchOptions);
                break;
            default:
                // A BlendMode added without a matching kernel case fails here instead of returning
                // unblended output.
                throw new RuntimeException("Blend mode unsupported");
        }

        // Results are copied back into the output bitmap before its allocation is destroyed.
        allocation2.copyTo(output);
        allocation2.destroy();

        // This guards against destroying the same allocation twice.
        if (allocation1 != allocation2) {
            allocation1.destroy();
        }
        if (allocation3 != allocation2) {
            allocation3.destroy();
        }

        kernel.destroy();
        return output;
    }
}

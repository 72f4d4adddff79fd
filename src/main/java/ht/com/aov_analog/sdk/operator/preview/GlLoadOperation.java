/*
 * Loads the editor's source image and turns it into the first texture of the preview chain.
 * onSetBitmap decodes a bitmap on a worker thread, falling back to a bundled broken-file drawable.
 * It stores that bitmap with the rotation angle and target rect in fields that doOperation later
 * reads on the GL thread. doOperation uploads the bitmap, and whenever the operation is dirty it
 * redraws it through a rotated full-viewport shape into a framebuffer sized to the image rect.
 * From that framebuffer it derives a square preview bitmap that is handed to EditorLoadSettings.
 */
package ht.com.aov_analog.sdk.operator.preview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.support.annotation.AnyThread;
import android.support.annotation.Nullable;

import ht.com.aov_analog.PESDK;
import ht.com.aov_analog.R;
import ht.com.aov_analog.opengl.canvas.GlShape;
import ht.com.aov_analog.opengl.programs.GlProgramShapeDraw;
import ht.com.aov_analog.opengl.textures.GlFrameBufferTexture;
import ht.com.aov_analog.opengl.textures.GlImageTexture;
import ht.com.aov_analog.opengl.textures.GlTexture;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.RectRecycler;
import ht.com.aov_analog.sdk.models.state.EditorLoadSettings;
import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.utils.BitmapFactoryUtils;
import ht.com.aov_analog.sdk.utils.ThreadUtils;

public class GlLoadOperation extends GlOperation
{
    /**
     * One task group is used for all loads, so replaceTaskOnGroup lets a newer onSetBitmap call
     * replace a load that has not run yet.
     */
    private static int previewLoaderTaskID = ThreadUtils.generateGroupId("GlLoadOperationLoadPreview");
    private GlImageTexture imageTexture;
    private GlFrameBufferTexture imageAlphaCorrectedTexture;
    private GlShape rotatedFullDrawShape;
    private GlProgramShapeDraw rotationAndAlphaCorrection;

    /**
     * Source angle in degrees from the load settings; only 0, 90, 180 and 270 select vertex data,
     * and any other value keeps whatever vertices the shape last had.
     */
    private int exifCorrectionFix = 0;
    /**
     * Set by the worker once previewBitmap holds a result; imageUploaded then marks that the GL
     * thread has moved it into imageTexture.
     */
    private boolean imageLoaded = false;
    private boolean imageUploaded = false;
    private Bitmap previewBitmap = BitmapFactoryUtils.NOTING_BITMAP;
    private Rect imageRect = null;

    @Override
    protected void glSetup() {
        imageTexture = new GlImageTexture();
        imageTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
        rotatedFullDrawShape = new GlShape(GlShape.FILL_VIEWPORT_VERTICES_DATA, false);
        rotationAndAlphaCorrection = new GlProgramShapeDraw();
    }

    @SuppressLint("SwitchIntDef")
    @Nullable
    @Override
    public GlTexture doOperation(GlTexture source) {
        // The first render after the worker finishes moves the bitmap into imageTexture; dropping
        // the field reference and flagging dirty makes the rotated redraw below run in the same
        // call.
        if (!imageUploaded && imageLoaded) {
            imageTexture.setBitmap(previewBitmap);
            imageUploaded = true;
            previewBitmap = null; //We have no need of it.
            flagAsDirty();
        }

        // Until the loader sets imageRect there is no framebuffer size, so nothing is drawn and
        // the raw imageTexture is returned.
        if (isDirty() && imageRect != null) {
            // Each source angle is undone with the opposite correction: 90 uses the 270 degree
            // vertices and 270 uses the 90 degree ones, while 0 and 180 map to themselves.
            switch (exifCorrectionFix) {
                case 0:
                    rotatedFullDrawShape.updateVerticesData(GlShape.FILL_VIEWPORT_VERTICES_DATA);
                    break;
                case 90:
                    rotatedFullDrawShape.updateVerticesData(GlShape.FILL_VIEWPORT_VERTICES_DATA_270_DEG_CORRECTION);
                    break;
                case 180:
                    rotatedFullDrawShape.updateVerticesData(GlShape.FILL_VIEWPORT_VERTICES_DATA_180_DEG_CORRECTION);
                    break;
                case 270:
                    rotatedFullDrawShape.updateVerticesData(GlShape.FILL_VIEWPORT_VERTICES_DATA_90_DEG_CORRECTION);
                    break;
            }

            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            // The framebuffer is rebuilt on the first draw and whenever the image rect size
            // changes, for example from 800x600 to 600x800.
            if (imageAlphaCorrectedTexture == null
                    || imageAlphaCorrectedTexture.getTextureWidth() != imageRect.width()
                    || imageAlphaCorrectedTexture.getTextureHeight() != imageRect.height()) {
                imageAlphaCorrectedTexture = new GlFrameBufferTexture(imageRect.width(), imageRect.height());
                imageAlphaCorrectedTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
            }

            // Everything between startRecord and stopRecord lands in the framebuffer: the shape is
            // bound to the program, the image is set as its uniform and the four-vertex strip
            // fills the viewport.
            imageAlphaCorrectedTexture.startRecord();
            rotatedFullDrawShape.enable(rotationAndAlphaCorrection);
            rotationAndAlphaCorrection.setUniformImage(imageTexture);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            rotatedFullDrawShape.disable();

            imageAlphaCorrectedTexture.stopRecord();
            // Runs after stopRecord, so the pixels copied for the preview are the finished rotated
            // image.
            updatePreviewImage();

            // Switches to the one/one-minus-source-alpha blend used after this pass;
            // removeDirtyFlag may flag again if another dirty request came in during the draw.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA); //Restore
            removeDirtyFlag();
        }

        // Before any draw has happened, the plain uploaded texture is the result.
        return imageAlphaCorrectedTexture == null ? imageTexture : imageAlphaCorrectedTexture;
    }

    private void updatePreviewImage() {
        try {
            // Crops a centered square whose side is the smaller texture dimension; an 800x600
            // texture gives a 600x600 square.
            MultiRect croppedRect = MultiRect.generateCenteredRect(Math.min(imageAlphaCorrectedTexture.getTextureWidth(), imageAlphaCorrectedTexture.getTextureHeight()), Math.min(imageAlphaCorrectedTexture.getTextureWidth(), imageAlphaCorrectedTexture.getTextureHeight()),
                    imageAlphaCorrectedTexture.getTextureWidth(), imageAlphaCorrectedTexture.getTextureHeight());

            Rect rboundingRect = croppedRect.getRounded();
            // The MultiRect and the rounded Rect go back to their recyclers as soon as their
            // values have been read.
            croppedRect.recycle();

            Bitmap result = imageAlphaCorrectedTexture.copyToBitmap(rboundingRect.left, rboundingRect.top, rboundingRect.width(), rboundingRect.height());
            RectRecycler.recycle(rboundingRect);

            // Scaling y by -1 mirrors the copied pixels vertically before they become the preview.
            Matrix flipper = new Matrix();
            flipper.setScale(1, -1, result.getHeight(), result.getWidth());

            Bitmap flipped = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), flipper, true);
            result.recycle();

            EditorLoadSettings.setPreviewImage(flipped);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called from any thread; the decoding runs on the worker, and the fields it writes are
     * read by the next doOperation.
     */
    @AnyThread
    protected void onSetBitmap(final EditorLoadSettings loadSettings, final EditorShowState showState) {
        ThreadUtils.getWorker().replaceTaskOnGroup(previewLoaderTaskID, new ThreadUtils.WorkerThreadRunnable() {
            @Override
            public void run() {
                if (!loadSettings.isImageIsBroken()) {
                    String path = loadSettings.getImageSourcePath();
                    exifCorrectionFix = loadSettings.getImageSourceAngle();
                    Rect rect = showState.getImageRect();
                    // Passes the image rect's longer side as the decode size, for example 1920 for
                    // a 1920x1080 rect.
                    previewBitmap = BitmapFactoryUtils.decodeFile(path, Math.max(rect.width(), rect.height()), false, false);
                } else {
                    previewBitmap = BitmapFactoryUtils.decodeResource(PESDK.getAppResource(), R.drawable.imgly_broken_or_missing_file);
                }

                // A failed decode also falls back to the broken-file drawable.
                if (previewBitmap == null)
                    previewBitmap = BitmapFactoryUtils.decodeResource(PESDK.getAppResource(), R.drawable.imgly_broken_or_missing_file);

                // imageRect and imageLoaded are written after previewBitmap, and flagAsDirty
                // notifies the callback so that a new render picks up the load.
                imageRect = showState.getImageRect();
                imageLoaded = true;
                flagAsDirty();
            }
        });
    }

    @Override
    public void bindStateHandler(StateHandler stateHandler){}
}

package ht.com.aov_analog.sdk.operator.preview;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.support.annotation.AnyThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.opengl.canvas.GlShape;
import ht.com.aov_analog.opengl.programs.GlProgramLinearBlur;
import ht.com.aov_analog.opengl.programs.GlProgramRadialBlur;
import ht.com.aov_analog.opengl.programs.GlProgramShapeDraw;
import ht.com.aov_analog.opengl.textures.GlFrameBufferTexture;
import ht.com.aov_analog.opengl.textures.GlTexture;
import ht.com.aov_analog.sdk.models.chunk.RectRecycler;
import ht.com.aov_analog.sdk.models.state.EditorShowState;
import ht.com.aov_analog.sdk.models.state.FocusSettings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.tools.FocusEditorTool;

/**
 * Focus operation, split into different stages:
 * * if there is no focus
 * *** -> return whatever was coming into this operation from the previous operation
 * * if focus
 * *** -> stage 1 -> on source dirty, copy the incoming texture into the step 1 texture
 * *** -> stage 2.1 -> apply blur to the step 1 texture and write that into the step 2 texture
 * *** -> stage 2.2 -> apply blur to the step 2 texture and write that into the step 3 texture
 * ----> return the step 3 texture
 */
public class GlFocusOperation extends GlOperation {

    // the maximum blur radius is the smaller image side divided by this value
    public final static float MAX_BLUR_RADIUS_DIVIDER = 20;
    // matrix to transform
    private Matrix matrix = new Matrix();

    // keeps source background data
    private GlFrameBufferTexture frameBufferTextureStep1;
    // keeps blur data
    private GlFrameBufferTexture frameBufferTextureStep2;
    // keeps 'final' data
    private GlFrameBufferTexture frameBufferTextureStep3;

    // the shape, which represents the whole viewport
    private GlShape shape;
    // a simple 'normal' program
    private GlProgramShapeDraw copyProgram;
    // the program which actually creates the fast linear blur
    private GlProgramLinearBlur linearBlurProgram;
    // the program which actually creates the fast radial blur
    private GlProgramRadialBlur radialBlurProgram;
    // current focus settings
    private FocusSettings focusSettings;
    // the current show state
    private EditorShowState showState;

    @Override
    protected void glSetup() {
        this.shape = new GlShape(
                GlShape.FILL_VIEWPORT_VERTICES_DATA,
                true
        );
        this.copyProgram = new GlProgramShapeDraw();
        this.linearBlurProgram = new GlProgramLinearBlur();
        this.radialBlurProgram = new GlProgramRadialBlur();

        this.frameBufferTextureStep1 = new GlFrameBufferTexture(stageWidth, stageHeight);
        this.frameBufferTextureStep2 = new GlFrameBufferTexture(stageWidth, stageHeight);
        this.frameBufferTextureStep3 = new GlFrameBufferTexture(stageWidth, stageHeight);

        // Mipmap minification on all three steps, so the blur passes can sample them when scaled
        // down.
        frameBufferTextureStep1.setBehave(GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
        frameBufferTextureStep2.setBehave(GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
        frameBufferTextureStep3.setBehave(GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * apply blur to the incoming texture
     *
     * @param sourceTexture the current texture which is incoming for this operation
     *
     * @return texture which is to be used
     */
    @Nullable
    @Override
    public GlTexture doOperation(GlTexture sourceTexture) {
        // if no focus mode -> return source
        if (focusSettings.getFocusMode() == FocusEditorTool.MODE.NO_FOCUS) {
            // The step textures keep their last content while focus is off.
            return sourceTexture;
        }
        // source dirty (source effects)
        if (this.isSourceDirty()) {
            // remove dirty flag
            this.removeSourceDirtyFlag();
            // rebuild incoming texture
            frameBufferTextureStep1.startRecord();
            // enable shape with normal program
            this.shape.enable(copyProgram);
            // just copy
            this.copyProgram.setUniformImage(sourceTexture);
            // paint
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // disable shape
            this.shape.disable();
            // stop record
            frameBufferTextureStep1.stopRecord();
        }

        // on dirty
        if (this.isDirty()) {
            // create blur texture
            Rect currentRect = showState.getImageRect();
            // A rect at the origin with the image size, so the focus values are scaled to the
            // image and not to its position on the stage.
            Rect normalizedRect = RectRecycler.obtain(0, 0, currentRect.width(), currentRect.height());
            FocusSettings.ScaleContext scaledContext = focusSettings.generateScaledContext(normalizedRect);
            // For a 1080 x 1920 image the maximum radius is 54. The blur radius passed below is 1
            // + 54 x intensity, so intensity 0.5 gives 28.
            float maxBlurRadius = Math.min(currentRect.width(), currentRect.height()) / MAX_BLUR_RADIUS_DIVIDER;
            if (focusSettings.getFocusMode() == FocusEditorTool.MODE.RADIAL) {
                blurRadial(
                        frameBufferTextureStep1,
                        currentRect,
                        1 + maxBlurRadius * focusSettings.getFocusIntensity(),
                        scaledContext.getFocusX(),
                        scaledContext.getFocusY(),
                        scaledContext.getFocusInnerRadius(),
                        scaledContext.getFocusOuterRadius() - scaledContext.getFocusInnerRadius()
                );
            } else if (focusSettings.getFocusMode() == FocusEditorTool.MODE.LINEAR) {
                blurLinear(
                        frameBufferTextureStep1,
                        currentRect,
                        1 + maxBlurRadius * focusSettings.getFocusIntensity(),
                        scaledContext.getFocusX(),
                        scaledContext.getFocusY(),
                        scaledContext.getFocusAngle(),
                        scaledContext.getFocusInnerRadius(),
                        scaledContext.getFocusOuterRadius() - scaledContext.getFocusInnerRadius()
                );
            }

            // remove flag
            this.removeDirtyFlag();
        }
        // Step 3 is returned even when neither flag was set, so it must already hold a blurred
        // frame.
        return frameBufferTextureStep3;
    }

    @Override
    public void bindStateHandler(StateHandler stateHandler) {
        this.showState = stateHandler.getStateModel(EditorShowState.class);
        this.focusSettings = stateHandler.getSettingsModel(FocusSettings.class);
    }

    @AnyThread
    @Override
    public void flagAsDirty() {
        super.flagAsDirty();
    }

    /**
     * apply the radial blur to source texture onto the operations current blurred texture
     * @param source source texture
     * @param sourceRect image rect, used for the texture size
     * @param blurRadius blur radius
     * @param posX center x
     * @param posY center y
     * @param radius gradient start radius
     * @param radiusSize gradient size
     */
    @WorkerThread
    protected void blurRadial(GlTexture source, Rect sourceRect, float blurRadius, float posX, float posY, float radius, float radiusSize) {
        // The program stays enabled for both passes, so the uniforms shared by both passes are set
        // only once.
        this.shape.enable(this.radialBlurProgram);

        this.radialBlurProgram.setUniformSize(radius);
        this.radialBlurProgram.setUniformPosition(posX, posY);
        this.radialBlurProgram.setUniformBlurRadius(blurRadius);
        this.radialBlurProgram.setUniformGradientSize(radiusSize);
        this.radialBlurProgram.setUniformTexSize(sourceRect.width(), sourceRect.height());

        // First pass: source into step 2 with delta (0.5, 0.5). The second pass reads step 2 into
        // step 3 with delta (-0.5, 0.5), so no pass samples the texture it writes.
        frameBufferTextureStep2.startRecord();
        this.radialBlurProgram.setUniformDelta(0.5f, 0.5f);
        this.radialBlurProgram.setUniformImage(source);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        frameBufferTextureStep2.stopRecord();
        frameBufferTextureStep3.startRecord();
        this.radialBlurProgram.setUniformDelta(-0.5f, 0.5f);
        this.radialBlurProgram.setUniformImage(frameBufferTextureStep2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        frameBufferTextureStep3.stopRecord();

        this.shape.disable();
    }

    /**
     * apply linear blur to source texture onto the operations current blurred texture
     * @param source source texture
     * @param sourceRect image rect, used for the texture size
     * @param blurRadius blur radius
     * @param posX center x
     * @param posY center y
     * @param r angle in degrees
     * @param radius gradient start distance
     * @param radiusSize gradient size
     */
    @WorkerThread
    protected void blurLinear(GlTexture source, Rect sourceRect, float blurRadius, float posX, float posY, float r, float radius, float radiusSize) {
        this.shape.enable(this.linearBlurProgram);

        this.linearBlurProgram.setUniformSize(radius);

        float[] pos = new float[]{posX - 1000, posY, posX + 1000, posY};

        matrix.setRotate(r, posX, posY);

        matrix.mapPoints(pos);

        this.linearBlurProgram.setUniformStartPosition(pos[0], pos[1]);
        this.linearBlurProgram.setUniformEndPosition(pos[2], pos[3]);
        this.linearBlurProgram.setUniformBlurRadius(blurRadius);
        this.linearBlurProgram.setUniformGradientSize(radiusSize);
        this.linearBlurProgram.setUniformTexSize(sourceRect.width(), sourceRect.height());

        frameBufferTextureStep2.startRecord();
        this.linearBlurProgram.setUniformDelta(-0.5f, 0.5f);
        this.linearBlurProgram.setUniformDelta(0.5f, 0.5f);
        this.linearBlurProgram.setUniformImage(source);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        frameBufferTextureStep2.stopRecord();
        frameBufferTextureStep3.startRecord();
        this.linearBlurProgram.setUniformDelta(-0.5f, 0.5f);
        this.linearBlurProgram.setUniformImage(frameBufferTextureStep2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        frameBufferTextureStep3.stopRecord();

        this.shape.disable();
    }
}

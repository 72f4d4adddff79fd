package ht.com.aov_analog.sdk.operator.preview;

import android.graphics.ColorMatrix;
import android.opengl.GLES20;
import android.support.annotation.AnyThread;
import android.support.annotation.Nullable;

import ht.com.aov_analog.opengl.canvas.GlShape;
import ht.com.aov_analog.opengl.programs.GlProgramClarity;
import ht.com.aov_analog.opengl.textures.GlFrameBufferTexture;
import ht.com.aov_analog.opengl.textures.GlTexture;
import ht.com.aov_analog.sdk.models.state.ColorAdjustmentSettings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.utils.ColorMatrixUtils;

/**
 * We use the ClarityOperation to apply clarity to the image texture.
 * If there is no clarity to apply, the source texture is returned unchanged.
 */
public class GlClarityOperation extends GlOperation {

    // private 'storage' for the ColorMatrix
    private ColorMatrix colorMatrix = new ColorMatrix();
    // the actual shape object
    private GlShape shape;
    // the program, which will generate the clarity effect
    private GlProgramClarity clarityProgram;
    // a frame buffer texture
    private GlFrameBufferTexture frameBufferTexture;
    // the color adjustment settings
    private ColorAdjustmentSettings adjustmentSettings;

    public GlClarityOperation() {
    }

    /**
     * setup the OpenGl objects
     * - shape -> a new rectangle shape, which is used to write to the whole surface
     * - clarityProgram -> the actual program to apply clarity to an texture
     */
    @Override
    protected void glSetup() {
        this.shape = new GlShape(
                GlShape.FILL_VIEWPORT_VERTICES_DATA,
                true
        );
        this.clarityProgram = new GlProgramClarity();
        this.frameBufferTexture = new GlFrameBufferTexture(
                this.stageWidth,
                this.stageHeight
        );
        this.frameBufferTexture.setBehave(
                GLES20.GL_LINEAR,
                GLES20.GL_CLAMP_TO_EDGE
        );
    }

    /**
     * external operator can flag the operation as dirty
     */
    @AnyThread
    @Override
    public void flagAsDirty() {
        super.flagAsDirty();
    }

    /**
     * does the operation
     * - if there is no clarity adjustment -> return the source texture
     * - if operation is dirty
     * ---> starts recording into this operation's texture
     * ---> enables the shape, which uses the this operation's program
     * ---> The 'source' texture is passed
     * ---> the texture is then drawn into this operation's texture
     * ---> disable the shape
     * ---> stop recording
     * ---> 'flag' the operation as not dirty
     * - just return this operation's texture, which shows the result of this operation
     *
     * @param sourceTexture the source texture
     *
     * @return the texture which holds the actual result
     */
    @Nullable
    @Override
    public GlTexture doOperation(GlTexture sourceTexture) {
        // Only an exact zero skips the pass. Any other value, including a negative one, runs the
        // shader and returns the frame buffer texture.
        if (this.adjustmentSettings.getClarity() == 0) {
            return sourceTexture;
        }
        if (this.isDirty()) {
            // Everything drawn until stopRecord lands in frameBufferTexture, so the shape and
            // uniforms are set up inside the recording.
            this.frameBufferTexture.startRecord();

            this.shape.enable(this.clarityProgram);

            float clarity = this.adjustmentSettings.getClarity();

            // Reset first; postConcat would otherwise pile this frame's matrices onto the previous
            // ones.
            colorMatrix.reset();

            // postConcat applies the contrast after the desaturation. For clarity 1 that is
            // saturation -0.30, then contrast 0.10.
            colorMatrix.postConcat(ColorMatrixUtils.generateSaturationMatrix(clarity * -0.30f)); // anti saturate
            colorMatrix.postConcat(ColorMatrixUtils.generateContrastMatrix(clarity * 0.10f)); // slight contrast

            this.clarityProgram.setUniformImage(sourceTexture);
            // One pixel step in texture coordinates. For a stage 1080 wide that is about 0.000926.
            this.clarityProgram.setUniformPixelDimension(1 / (float) this.stageWidth, 1 / (float) this.stageHeight);
            this.clarityProgram.setUniformClarity(clarity);
            this.clarityProgram.setAndroidColorMatrix(colorMatrix);

            // paint
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            this.shape.disable();

            this.frameBufferTexture.stopRecord();

            // remove the dirty flag
            this.removeDirtyFlag();
        }
        return this.frameBufferTexture;
    }

    /**
     * take the everything needed from the state handler
     * when this method is called
     * - cache ColorAdjustmentSettings
     *
     * @param stateHandler the state handler which REALLY handles the whole stage state
     */
    @Override
    public void bindStateHandler(StateHandler stateHandler) {
        // doOperation reads adjustmentSettings without a null check, so this must run before the
        // first doOperation.
        this.adjustmentSettings = stateHandler.getSettingsModel(ColorAdjustmentSettings.class);
    }
}

package ht.com.aov_analog.sdk.operator.preview;

import android.opengl.GLES20;
import android.support.annotation.AnyThread;
import android.support.annotation.Nullable;

import ht.com.aov_analog.opengl.canvas.GlShape;
import ht.com.aov_analog.opengl.programs.GlProgram3DLut;
import ht.com.aov_analog.opengl.programs.GlProgramHatch;
import ht.com.aov_analog.opengl.textures.GlFrameBufferTexture;
import ht.com.aov_analog.opengl.textures.GlImageTexture;
import ht.com.aov_analog.opengl.textures.GlTexture;
import ht.com.aov_analog.sdk.filter.GlFilterHatch;
import ht.com.aov_analog.sdk.filter.LutColorFilter;
import ht.com.aov_analog.sdk.models.config.interfaces.ImageFilterInterface;
import ht.com.aov_analog.sdk.models.state.FilterSettings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;

/**
 * Applies the selected filter: either a LutColorFilter or the hatch effect.
 * Any other filter is not applied.
 */
public class GlFilterOperation extends GlOperation {

    // shape, which represents the whole viewport
    private GlShape shape;
    // shader program for the lut color filter
    private GlProgram3DLut lutProgram;
    // shader program for the hatch effect
    private GlProgramHatch hatchProgram;
    // texture, which the lut is written into
    private GlImageTexture lutTexture;
    // filter settings
    private FilterSettings filterSettings;
    // the filter which is currently applied, null if none
    private ImageFilterInterface currentFilter = null;
    // texture which holds the result of this operation
    private GlFrameBufferTexture frameBufferTexture;

    @Override
    protected void glSetup() {
        shape = new GlShape(
                GlShape.FILL_VIEWPORT_VERTICES_DATA,
                true
        );
        lutProgram = new GlProgram3DLut();
        hatchProgram = new GlProgramHatch();
        lutTexture = new GlImageTexture();

        frameBufferTexture = new GlFrameBufferTexture(stageWidth, stageHeight);

        // set the behave
        lutTexture.setBehave(GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE);
        frameBufferTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * if a filter is set
     * - applies the filter onto the source texture inside this operation's texture
     * if no filter is set
     * - return the source texture
     *
     * @param sourceTexture the incoming texture
     *
     * @return the result of this operation
     */
    @Nullable
    @Override
    public GlTexture doOperation(GlTexture sourceTexture) {
        // get the current filter from the filter settings
        ImageFilterInterface newFilter = filterSettings.getFilter();
        // if the current filter is not the new one OR current is null -> make something depending the new filter
        if (currentFilter == null || !currentFilter.equals(newFilter)) {
            // - LutColorFilter
            if (newFilter instanceof LutColorFilter) {
                // -> apply the new filter
                currentFilter = newFilter;
                // -> set the lutTexture bitmap
                lutTexture.setBitmap(((LutColorFilter) newFilter).getLutBitmap());
                // -> do flag the operation as dirty
                this.flagAsDirty();
            }
            // - hatch effect
            else if (newFilter instanceof GlFilterHatch) {
                // -> apply the new filter
                currentFilter = newFilter;
                // -> do flag the operation as dirty
                this.flagAsDirty();
            }
            // - no filter or a filter which can not be handled here
            else {
                // With no handled filter, the source texture is returned unchanged at the end of
                // this method.
                currentFilter = null;
            }
        }

        // is dirty
        if (this.isDirty()) {
            // LutColorFilter -> apply this filter only
            if (currentFilter instanceof LutColorFilter) {
                // The draw runs only while dirty. A change of intensity alone is not drawn until
                // flagAsDirty is called.
                LutColorFilter colorFilter = (LutColorFilter) currentFilter;
                // start the recording
                frameBufferTexture.startRecord();
                // If this is from the camera-> tell the shader
                lutProgram.setUseDynamicInput(sourceTexture.isExternalTexture());
                // enable the shape with the program
                shape.enable(lutProgram);
                // set the uniforms
                lutProgram.setUniformTexRes(colorFilter.getTextureSize());
                lutProgram.setUniformHTileCount(colorFilter.getHorizontalTileCount());
                lutProgram.setUniformVTileCount(colorFilter.getVerticalTileCount());
                lutProgram.setUniformIntensity(filterSettings.getIntensity());
                lutProgram.setUniformImage(sourceTexture);
                lutProgram.setUniformLutTexture(lutTexture);
                // paint
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                // disable the shape
                shape.disable();
                // stop the recording
                frameBufferTexture.stopRecord();
            }
            // hatch -> apply
            else if (currentFilter instanceof GlFilterHatch) {
                frameBufferTexture.startRecord();
                // enable the shape with the program
                shape.enable(hatchProgram);
                // set the uniforms
                hatchProgram.setDelta(Math.min(stageWidth, stageHeight) / 60);
                hatchProgram.setWidth(stageWidth);
                hatchProgram.setHeight(stageHeight);
                hatchProgram.setUniformImage(sourceTexture);
                // paint
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                // disable the shape
                shape.disable();
                frameBufferTexture.stopRecord();
            }

            // remove the dirty flag
            this.removeDirtyFlag();
        }
        // The frame buffer texture is returned whenever a filter is active, even when nothing was
        // redrawn this call.
        return currentFilter != null ? frameBufferTexture : sourceTexture;
    }

    @Override
    public void bindStateHandler(StateHandler stateHandler) {
        this.filterSettings = stateHandler.getSettingsModel(FilterSettings.class);
    }

    @AnyThread
    @Override
    public void flagAsDirty() {
        super.flagAsDirty();
    }
}

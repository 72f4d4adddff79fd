/*
 * Renders the colour-adjustment pass of the preview. It draws the input texture through
 * GlProgramAdjust into its own frame buffer and feeds in gamma, shadows, highlights and a colour
 * matrix taken from ColorAdjustmentSettings. bindStateHandler must supply the settings, and
 * glSetup must create the GL objects, before doOperation runs. The result is cached, and the pass
 * redraws only while the dirty flag is set.
 */
package ht.com.aov_analog.sdk.operator.preview;

import android.graphics.ColorMatrix;
import android.opengl.GLES20;
import android.support.annotation.AnyThread;
import android.support.annotation.Nullable;

import ht.com.aov_analog.opengl.canvas.GlShape;
import ht.com.aov_analog.opengl.programs.GlProgramAdjust;
import ht.com.aov_analog.opengl.textures.GlFrameBufferTexture;
import ht.com.aov_analog.opengl.textures.GlTexture;
import ht.com.aov_analog.sdk.models.state.ColorAdjustmentSettings;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.operator.export.ColorAdjustmentOperation;

public class GlAdjustOperation extends GlOperation
{
	/**
	 * Created once and passed to ColorAdjustmentOperation.setColorMatrixValues on each redraw, so
	 * no new matrix is allocated per pass.
	 */
	private ColorMatrix colorMatrix;
	private ColorAdjustmentSettings adjustmentSettings;
	private GlShape shape;
	private GlProgramAdjust adjustProgram;
	private GlFrameBufferTexture frameBufferTexture;

	public GlAdjustOperation()
	{
		super();
		colorMatrix = new ColorMatrix();
	}

	@Override
	protected void glSetup()
	{
		shape = new GlShape(GlShape.FILL_VIEWPORT_VERTICES_DATA, true);
		adjustProgram = new GlProgramAdjust();
		// Sized from the stage dimensions at setup time.
		frameBufferTexture = new GlFrameBufferTexture(stageWidth, stageHeight);
		frameBufferTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
	}

	@AnyThread
	@Override
	public void flagAsDirty()
	{
		super.flagAsDirty();
	}

	@Override
	@Nullable
	public GlTexture doOperation(GlTexture inputTexture)
	{
		// When the operation is clean, the frame buffer recorded on an earlier pass is returned
		// and the draw is skipped.
		if(isDirty())
		{
			frameBufferTexture.startRecord();

			shape.enable(adjustProgram);

			adjustProgram.setUniformImage(inputTexture);
			adjustProgram.setUniformGamma(adjustmentSettings.getGamma());
			adjustProgram.setUniformShadows(adjustmentSettings.getShadow());
			adjustProgram.setUniformHighlights(adjustmentSettings.getHighlight());
			adjustProgram.setAndroidColorMatrix(ColorAdjustmentOperation.setColorMatrixValues(adjustmentSettings, colorMatrix));

			// Four vertices drawn as a triangle strip cover the full-viewport quad.
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

			shape.disable();

			frameBufferTexture.stopRecord();

			removeDirtyFlag();
		}
		return frameBufferTexture;
	}

	@Override
	public void bindStateHandler(StateHandler stateHandler)
	{
		adjustmentSettings = stateHandler.getSettingsModel(ColorAdjustmentSettings.class);
	}
}

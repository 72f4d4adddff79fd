/*
 * Draws the input texture, either an external camera texture or a regular one, as a full-screen
 * quad with GlProgramShapeDraw. It draws either into a supplied frame buffer or straight to the
 * currently bound target. Before each draw, doOperation writes fixed corner positions into the
 * interleaved coordinates array. glSetup must build the shape and program first.
 */
package ht.com.aov_analog.sdk.operator.preview;

import android.graphics.Matrix;
import android.opengl.GLES20;
import android.support.annotation.Nullable;

import ht.com.aov_analog.opengl.canvas.GlShape;
import ht.com.aov_analog.opengl.programs.GlProgramShapeDraw;
import ht.com.aov_analog.opengl.textures.GlFrameBufferTexture;
import ht.com.aov_analog.opengl.textures.GlTexture;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;

public class GlCameraDrawOperation extends GlScreenOperation
{
	private GlShape cameraShape;
	private GlProgramShapeDraw shapeDrawProgram;
	private Matrix matrix;
	/**
	 * Corner positions in the order top-left, bottom-left, top-right, bottom-right, matching the
	 * vertex order of coordinates.
	 */
	private float[] shape = new float[8];
	/**
	 * Interleaved x, y, u, v for each vertex, so the position values sit at offsets 0-1, 4-5, 8-9
	 * and 12-13.
	 */
	private float[] coordinates = new float[]{
			// Position   // Texture
			-1.0f, 1.0f,  0.0f, 0.0f,
			-1.0f, -1.0f, 0.0f, 1.0f,
			1.0f, 1.0f,   1.0f, 0.0f,
			1.0f, -1.0f,  1.0f, 1.0f,
	};

	public GlCameraDrawOperation()
	{
		super();
	}

	@Override
	protected void glSetup()
	{
		cameraShape = new GlShape(coordinates, false);
		shapeDrawProgram = new GlProgramShapeDraw();
	}

	@Nullable
	@Override
	public GlTexture doOperation(GlTexture inputTexture, boolean useOutput, GlFrameBufferTexture outputTexture)
	{
		if (useOutput)
		{
			outputTexture.startRecord();
		}

		// Chooses the program's input mode according to whether the input is an external texture.
		shapeDrawProgram.setUseDynamicInput(inputTexture.isExternalTexture());

		shape[0] = -1f;
		shape[1] = 1f;
		shape[2] = -1f;
		shape[3] = -1f;
		shape[4] = 1f;
		shape[5] = 1f;
		shape[6] = 1f;
		shape[7] = -1f;

		//Update coordinates
		coordinates[0] = shape[0];
		coordinates[1] = shape[1];
		coordinates[4] = shape[2];
		coordinates[5] = shape[3];
		coordinates[8] = shape[4];
		coordinates[9] = shape[5];
		coordinates[12] = shape[6];
		coordinates[13] = shape[7];

		cameraShape.updateVerticesData(coordinates);

		cameraShape.enable(shapeDrawProgram);

		shapeDrawProgram.setUniformImage(inputTexture);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		cameraShape.disable();

		// Returns null when drawing to the current target, because no texture was recorded.
		if (useOutput)
		{
			outputTexture.stopRecord();
			return outputTexture;
		}
		return null;
	}

	@Override
	public void bindStateHandler(StateHandler stateHandler)
	{

	}
}

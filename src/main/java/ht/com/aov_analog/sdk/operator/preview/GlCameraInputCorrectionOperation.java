/*
 * Corrects raw camera frames for sensor rotation, mirroring and aspect ratio, and draws them into
 * a frame buffer the size of the stage. Each doOperation reads the preview size, the angle
 * correction and the flip state from the Camera singleton. Only when one of these changes does it
 * rebuild the texture coordinates, by rotating and scaling the defaults around the texture centre,
 * and fit a centred quad into clip space. The old* fields hold the last values applied, so
 * unchanged frames reuse the vertex data.
 */
package ht.com.aov_analog.sdk.operator.preview;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.support.annotation.Nullable;

import ht.com.aov_analog.acs.Camera;
import ht.com.aov_analog.opengl.canvas.GlShape;
import ht.com.aov_analog.opengl.programs.GlProgramShapeDraw;
import ht.com.aov_analog.opengl.textures.GlCameraTexture;
import ht.com.aov_analog.opengl.textures.GlFrameBufferTexture;
import ht.com.aov_analog.opengl.textures.GlTexture;
import ht.com.aov_analog.sdk.models.chunk.MultiRect;
import ht.com.aov_analog.sdk.models.chunk.RectRecycler;
import ht.com.aov_analog.sdk.models.chunk.RelativeRectFast;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;

public class GlCameraInputCorrectionOperation extends GlOperation
{
	private GlShape cameraShape;
	private GlProgramShapeDraw shapeDrawProgram;
	private GlFrameBufferTexture frameBufferTexture;
	private float[] shapeCoords = new float[]{
			// Position
			-1.0f, 1.0f,
			-1.0f, -1.0f,
			1.0f, 1.0f,
			1.0f, -1.0f,
	};
	private float[] textureCoords = new float[]{
			// Texture
			0.0f, 0.0f,
			0.0f, 1.0f,
			1.0f, 0.0f,
			1.0f, 1.0f
	};
	private Camera camera;
	private Matrix correctionMatrix = new Matrix();

	/**
	 * These starting values differ from a real aspect ratio, so the first frame with a known
	 * preview size triggers a rebuild.
	 */
	private int oldRotation = -1;
	private float oldAspect = -1;
	private boolean oldFlip = false;

	/**
	 * An unchanged template: textureCoords is reset from it before each remap, so the transforms
	 * never build up across rebuilds.
	 */
	private static final float[] DEFAULT_TEXTURE_COORDINATES = new float[]{
			// Texture
			0.0f, 0.0f,
			0.0f, 1.0f,
			1.0f, 0.0f,
			1.0f, 1.0f,
	};

	public GlCameraInputCorrectionOperation()
	{
		super();
	}

	@Override
	protected void glSetup()
	{
		camera = Camera.getInstance();
		cameraShape = new GlShape(GlShape.FILL_VIEWPORT_VERTICES_DATA, false);
		shapeDrawProgram = new GlProgramShapeDraw();

		frameBufferTexture = new GlFrameBufferTexture(stageWidth, stageHeight);
		frameBufferTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
	}

	@Nullable
	@Override
	public GlTexture doOperation(GlTexture inputTexture)
	{
		frameBufferTexture.startRecord();

		// Only camera textures switch the program to dynamic input; for other inputs the earlier
		// setting is left as it is.
		if (inputTexture instanceof GlCameraTexture)
		{
			shapeDrawProgram.setUseDynamicInput(true);
		}

		Camera.Size cameraSize = camera.getPreviewSize();
		int rotation = camera.getCameraAngleCorrection();
		float aspect = -1;
		if (cameraSize != null)
		{
			// For example, a 1920x1080 preview gives an aspect of about 1.778.
			aspect = (float) cameraSize.width / cameraSize.height;
		}
		boolean flip = camera.isPreviewFlipped();

		// A null preview size skips the rebuild and leaves the previous coordinates in place.
		if ((oldAspect != aspect || oldRotation != rotation || oldFlip != flip) && cameraSize != null)
		{
			oldFlip = flip;
			oldAspect = aspect;
			oldRotation = rotation;

			System.arraycopy(DEFAULT_TEXTURE_COORDINATES, 0, textureCoords, 0, DEFAULT_TEXTURE_COORDINATES.length);

			correctionMatrix.reset();
			correctionMatrix.postRotate(rotation, 0.5f, 0.5f);
			// y is always mirrored, and x is mirrored only when flip is set. For example, with
			// rotation 90 and no flip, corner (0,0) rotates to (1,0), and the y mirror then moves
			// it to (1,1).
			correctionMatrix.postScale(flip ? -1f : 1f, -1f, 0.5f, 0.5f);

			correctionMatrix.mapPoints(textureCoords);

			correctionMatrix.reset();

			// The preview's height is passed as the width argument and its width as the height.
			RelativeRectFast relativeRect = RelativeRectFast.getRelativeRectCenterInside(cameraSize.height, cameraSize.width, stageWidth, stageHeight);
			// Maps the relative rect into the clip-space square from -1 to 1, and the temporary
			// Rect is recycled right after.
			Rect mirrorRect = RectRecycler.obtain(-1, -1, 1, 1);

			MultiRect rect = relativeRect.getMultiRect(mirrorRect);
			RectRecycler.recycle(mirrorRect);

			// Vertex order is left-bottom, left-top, right-bottom, right-top, which pairs each
			// position with the matching entry in textureCoords.
			shapeCoords[0] = rect.getLeft();
			shapeCoords[1] = rect.getBottom();

			shapeCoords[2] = rect.getLeft();
			shapeCoords[3] = rect.getTop();

			shapeCoords[4] = rect.getRight();
			shapeCoords[5] = rect.getBottom();

			shapeCoords[6] = rect.getRight();
			shapeCoords[7] = rect.getTop();

			rect.recycle();

			correctionMatrix.mapPoints(shapeCoords);

			// The shape gets new data only on this change path; unchanged frames draw with
			// whatever it was given last.
			cameraShape.updateVerticesData(shapeCoords, textureCoords);
		}

		cameraShape.enable(shapeDrawProgram);

		shapeDrawProgram.setUniformImage(inputTexture);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		cameraShape.disable();

		frameBufferTexture.stopRecord();

		return frameBufferTexture;
	}

	@Override
	public void bindStateHandler(StateHandler stateHandler)
	{

	}
}

/*
 * Shows the camera preview on a GL surface drawn by a PreviewRenderer that renders only on
 * request. Start-up runs in steps: resume() or the renderer's initialization call startPreview(),
 * which waits until onSizeChanged has stored a nonzero width, then on the GL context sets up the
 * renderer, starts the camera and marks CameraState ready; when the renderer reports its start
 * finished, the camera is started again on the GL context. pause() releases the renderer, and
 * surface changes reset the GL viewport.
 */
package ht.com.aov_analog.sdk.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import ht.com.aov_analog.acs.Camera;
import ht.com.aov_analog.acs.CameraView;
import ht.com.aov_analog.opengl.ConfigChooser;
import ht.com.aov_analog.opengl.ContextFactory;
import ht.com.aov_analog.opengl.canvas.GlObject;
import ht.com.aov_analog.sdk.models.state.CameraState;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.renderer.PreviewRenderer;
import ht.com.aov_analog.sdk.views.abstracts.ImgLyUISurfaceView;

/**
 * GLSurfaceView to display Camera preview.
 */
public class GlCameraPreview extends ImgLyUISurfaceView implements CameraView.Preview
                                                                 , PreviewRenderer.RendererCallback
{
	/**
	 * OpenGL renderer for camera preview.
	 */
	@NonNull
	protected final PreviewRenderer cameraRenderer;

	private final Camera            camera = Camera.getInstance();

	final boolean faceMirror = true;

	/**
	 * Written by onSizeChanged and read by GL-context tasks; a zero width means the view has not
	 * been sized yet, which holds back the preview start.
	 */
	private int width = 0, height = 0;

	public GlCameraPreview(@NonNull Context context)
    {
		this(context, null);
	}

	public GlCameraPreview(@NonNull Context context, AttributeSet attributeSet)
    {
		super(context, attributeSet);

		setEGLConfigChooser(new ConfigChooser(false, 2));
		setEGLContextFactory(new ContextFactory(2));

		// If no StateHandler is found in the view's context, the stack trace is printed and the
		// renderer is built with null.
		StateHandler stateHandler = null;
        try
        {
            stateHandler = StateHandler.findInViewContext( getContext() );
        }
        catch(StateHandler.StateHandlerNotFoundException e)
        {
            e.printStackTrace();
        }

        cameraRenderer = new PreviewRenderer(this, stateHandler);
		setRenderer(cameraRenderer);
		// Frames are drawn only after requestRender(). It must follow setRenderer.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	@Override
	public void resume()
    {
		startPreview();
	}

	@Override
	public void pause()
    {
		runWithGlContext(new RendererReleaseTask());
	}

	@Override
	public synchronized void onRendererInitialized()
    {
		startPreview();
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
		this.width = width;
		this.height = height;

		super.onSizeChanged(width, height, oldWidth, oldHeight);
	}

	private synchronized void startPreview()
    {
		if(width != 0) //check if onSizeChanged() alread called
        {
			runWithGlContext(new RendererStartPreviewTask());
		}
        // Posted on every call; while width is still zero its run() calls startPreview() again,
        // which posts it again, so the check repeats until the view has a size.
        post(new PreviewPostTask());
	}

	@Override
	public synchronized void onStartPreviewFinished()
    {
		runWithGlContext(new CameraStartPreviewTask());
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
    {
		super.surfaceCreated(holder);
	}

	class PreviewPostTask implements Runnable
    {
		@Override
		public void run()
        {
            requestLayout();
			if(width == 0) startPreview(); //if startPreview() was called before onSizeChanged()
        }
	}

	class CameraStartPreviewTask implements Runnable
    {
		@Override
		public void run()
        {
            camera.startPreview();
		}
	}

	class RendererStartPreviewTask implements Runnable
    {
		@Override
		public void run()
        {
            // width and height are read when this task runs on the GL context, so they reflect the
            // latest onSizeChanged, not the values at queue time.
            cameraRenderer.onStartPreview(camera, faceMirror, width, height);
            camera.startPreview();
            getStateHandler().getStateModel(CameraState.class).notifyIsReady();
        }
	}

	class RendererReleaseTask implements Runnable
    {
		@Override
		public void run()
        {
            cameraRenderer.release();
		}
	}

	@Override
	public void requestRender()
    {
		super.requestRender();
	}

	@Override
	public void onSurfaceChanged(final int width, final int height)
    {
        // The viewport uses the size handed over by the renderer, not the stored view width and
        // height.
        runWithGlContext(new Runnable()
        {
            @Override
            public void run()
            {
                GlObject.setDisplayViewPort(0, 0, width, height);
            }
        });
	}
}

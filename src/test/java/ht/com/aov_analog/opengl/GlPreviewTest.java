/*
 * Runs the app's GL code under Robolectric's native graphics mode, where no GL driver answers. One
 * test calls use() on each shader program and checks that its GlProgramCreate annotation names its
 * superclass and existing raw resources. Another records an empty frame buffer and reads it back
 * at its size, and a third checks that ImgLyUISurfaceView runs GL work immediately. The tests
 * share no state.
 */
package ht.com.aov_analog.opengl;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ht.com.aov_analog.annotation.gl.GlProgramCreate;
import ht.com.aov_analog.opengl.canvas.GlProgram;
import ht.com.aov_analog.opengl.programs.GlProgram3DLut;
import ht.com.aov_analog.opengl.programs.GlProgramAdjust;
import ht.com.aov_analog.opengl.programs.GlProgramBrushDraw;
import ht.com.aov_analog.opengl.programs.GlProgramCameraCorrectionDraw;
import ht.com.aov_analog.opengl.programs.GlProgramChunkDraw;
import ht.com.aov_analog.opengl.programs.GlProgramClarity;
import ht.com.aov_analog.opengl.programs.GlProgramHatch;
import ht.com.aov_analog.opengl.programs.GlProgramLayerDraw;
import ht.com.aov_analog.opengl.programs.GlProgramLinearBlur;
import ht.com.aov_analog.opengl.programs.GlProgramRadialBlur;
import ht.com.aov_analog.opengl.programs.GlProgramShapeDraw;
import ht.com.aov_analog.opengl.programs.GlProgramStickerDraw;
import ht.com.aov_analog.opengl.textures.GlFrameBufferTexture;
import ht.com.aov_analog.sdk.views.abstracts.ImgLyUISurfaceView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The GL pieces where no GL driver answers (as under Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlPreviewTest {

    /** Every program links from its res/raw shaders, which match the files its annotation names. */
    @Test
    public void programsFindTheirShaders() {
        // The programs are listed by hand, so a new program class is only checked once it is added
        // here.
        GlProgram[] programs = {new GlProgram3DLut(), new GlProgramAdjust(), new GlProgramBrushDraw(),
                new GlProgramCameraCorrectionDraw(), new GlProgramChunkDraw(), new GlProgramClarity(),
                new GlProgramHatch(), new GlProgramLayerDraw(), new GlProgramLinearBlur(),
                new GlProgramRadialBlur(), new GlProgramShapeDraw(), new GlProgramStickerDraw()};
        for (GlProgram program : programs) {
            // Set before use(); only the shape program is run with dynamic input, and every other
            // program is set to false explicitly.
            program.setUseDynamicInput(program instanceof GlProgramShapeDraw);
            program.use();
            // The annotation is optional, so programs without it only have to get through use().
            GlProgramCreate create = program.getClass().getAnnotation(GlProgramCreate.class);
            if (create != null) {
                // The annotation's create() value must equal the simple name of the class's direct
                // superclass.
                assertEquals(create.create(), program.getClass().getSuperclass().getSimpleName());
                for (String file : new String[]{create.vertexShader(), create.fragmentShader()}) {
                    // Drops the last five characters, for example "blur.glsl" becomes "blur". This
                    // assumes each name ends in ".glsl". getIdentifier returns 0 when no raw
                    // resource has that name.
                    String name = file.substring(0, file.length() - ".glsl".length());
                    assertNotEquals(file, 0, RuntimeEnvironment.getApplication().getResources()
                            .getIdentifier(name, "raw", RuntimeEnvironment.getApplication().getPackageName()));
                }
            }
        }
    }

    /** Without a reported maximum texture size a frame buffer still gets its size and reads back. */
    @Test
    public void frameBufferWorksWithoutDriverLimits() {
        // Width and height differ, so a swap of the two would fail the checks below.
        GlFrameBufferTexture texture = new GlFrameBufferTexture(120, 80);
        texture.setBehave(android.opengl.GLES20.GL_LINEAR, android.opengl.GLES20.GL_CLAMP_TO_EDGE);
        // An empty record pass: nothing is drawn between start and stop.
        texture.startRecord();
        texture.stopRecord();
        // Only the bitmap's size is checked, not its pixels.
        Bitmap bitmap = texture.copyToBitmap();
        assertEquals(120, bitmap.getWidth());
        assertEquals(80, bitmap.getHeight());
    }

    /** Without a GL context, work for the GL thread runs at once instead of waiting for a frame. */
    @Test
    public void glWorkRunsWithoutContext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view belongs to a plain activity, and no GL thread or context is ever set up for it.
        ImgLyUISurfaceView view = new ImgLyUISurfaceView(activity);
        final boolean[] ran = {false};
        view.runWithGlContext(new Runnable() {
            @Override
            public void run() {
                ran[0] = true;
            }
        });
        // Checked right after the call without idling any looper, so the runnable must run
        // synchronously.
        assertTrue(ran[0]);
    }
}

/*
 * Splits rendering into a screen path and an offscreen path. render records the screen flag, and
 * the final doOperation either lets the subclass draw with no target or hands it a framebuffer of
 * the current stage size. Subclasses implement the three-argument doOperation instead.
 */
package ht.com.aov_analog.sdk.operator.preview;

import android.opengl.GLES20;
import android.support.annotation.Nullable;

import ht.com.aov_analog.opengl.textures.GlFrameBufferTexture;
import ht.com.aov_analog.opengl.textures.GlTexture;

public abstract class GlScreenOperation extends GlOperation
{
    /**
     * Set by render right before super.render, which calls doOperation, so it holds the flag of
     * the current call.
     */
    private boolean renderToScreen;
    private GlFrameBufferTexture offscreenTexture;
    private int offscreenWidth;
    private int offscreenHeight;

    @Nullable
    @Override
    protected final GlTexture doOperation(GlTexture source)
    {
        if(renderToScreen)
            return doOperation(source, false, null);
        else {
            // A framebuffer is made on the first offscreen render and again when the stage size changes.
            if(offscreenTexture == null || offscreenWidth != stageWidth || offscreenHeight != stageHeight) {
                offscreenTexture = new GlFrameBufferTexture(stageWidth, stageHeight);
                offscreenTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
                offscreenWidth = stageWidth;
                offscreenHeight = stageHeight;
            }
            return doOperation(source, true, offscreenTexture);
        }
    }

    public GlTexture render(GlTexture source, boolean screen)
    {
        this.renderToScreen = screen;
        return super.render(source);
    }

    @Nullable
    protected abstract GlTexture doOperation(GlTexture source, boolean offScreen, GlFrameBufferTexture offscreen);
}

/*
 * Base for one step of a GL render chain. render runs one-time GL setup, marks the step dirty when
 * its source texture changes, then delegates to doOperation. It also passes the source's
 * transformation on to a result that lacks one. Dirty flags may be raised from any thread and are
 * forwarded to a Callback, while subclasses clear them after redrawing.
 */
package ht.com.aov_analog.sdk.operator.preview;

import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ht.com.aov_analog.opengl.canvas.GlObject;
import ht.com.aov_analog.opengl.textures.GlTexture;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;

public abstract class GlOperation extends GlObject
{
    private Callback callback;
    protected int stageWidth;
    protected int stageHeight;
    /**
     * All three start true so the first render draws; they are volatile because flagAsDirty may
     * run off the GL thread.
     */
    private volatile boolean isDirty = true;
    private volatile boolean hasDirtyRedrawRequest = true;
    private volatile boolean isSourceDirty = true;
    /**
     * Reset by onRelease so that glSetup builds the GL objects again on the next render.
     */
    protected boolean needSetup = true;

    /**
     * The initial -1 values differ from every source, including a null source, which counts as
     * handle 0 and change count 0.
     */
    private int lastSourceTextureHandle = -1;
    private long lastSourceTextureChangeCount = -1;

    protected GlOperation(){}

    @Override
    public void onRelease(){
        callback = null;
        needSetup = true;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Nullable
    public GlTexture render(@Nullable GlTexture source){
        if(needSetup) {
            glSetup();
            needSetup = false;
        }

        int handle = source == null ? 0 : source.getTextureHandle();
        long changeCount = source == null ? 0 : source.getChangeCount();

        // Both a new texture handle and a bumped change count of the same texture count as a
        // source change.
        if(lastSourceTextureChangeCount != changeCount || lastSourceTextureHandle != handle) {
            isSourceDirty = true;
            isDirty = true;
        }

        lastSourceTextureHandle = handle;
        lastSourceTextureChangeCount = changeCount;

        GlTexture operationResult = doOperation(source);
        // Only a result with no transformation of its own inherits the source's transformation.
        if(operationResult != null && source != null && operationResult.getTransformation() == null)
            operationResult.setTransformation(source.getTransformation());

        return operationResult;
    }

    public void setSize(int width, int height)
    {
        stageWidth = width;
        stageHeight = height;
    }

    public abstract void bindStateHandler(StateHandler stateHandler);

    @AnyThread
    public void flagAsDirty() {
        // A flag raised while the step is already dirty is remembered as a redraw request, so a
        // change that arrives during a draw is not lost when removeDirtyFlag runs.
        hasDirtyRedrawRequest = hasDirtyRedrawRequest | isDirty;

        isDirty = true;

        // Read into a local so that a concurrent setCallback cannot change it between the null
        // check and the call.
        Callback callback = this.callback;
        if(callback != null) {
            callback.onDirtyFlag(this);
        }
    }

    public boolean isDirty(){
        return isDirty;
    }

    public boolean isSourceDirty(){
        return isSourceDirty;
    }

    /**
     * Example with a pending request: isDirty goes false, the request is cleared, and flagAsDirty
     * sets isDirty true with no new request, so the next render draws once more.
     */
    public void removeDirtyFlag(){
        isDirty = false;

        if(hasDirtyRedrawRequest) {
            hasDirtyRedrawRequest = false;
            flagAsDirty();
        }
    }

    public void removeSourceDirtyFlag(){
        isSourceDirty = false;
    }

    /**
     * Rendering flow
     * 1. Rendering starts if SourceSetup is needed this method is called first
     * 2. Checks, if a source texture is available
     * 3. Checks, if the source texture was changed (changeCount)
     * 4. Calls the doOperation method of the subclass and submits the source as argument
     * 5. Transfers the transformation to the result at this point if the result has no own transformation
     */
    @Nullable
    protected abstract GlTexture doOperation(GlTexture texture);

    protected abstract void glSetup();

    @NonNull
    @Override
    public String toString() {
        return "Operation{"+"id="+this.getClass().getName()+"}";
    }

    public interface Callback {
        void onDirtyFlag(GlOperation glOperation);
    }
}

/*
 * Holds an ordered chain of GlOperations that share one StateHandler and stage size, and renders a
 * texture through them in turn. setGlOperation rebuilds the chain by reflection, wiring each step
 * to the state handler and to this operator as its dirty callback. Any step's dirty flag is passed
 * on as an onResultDirty notification.
 */
package ht.com.aov_analog.sdk.operator.preview;

import android.support.annotation.Size;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.opengl.textures.GlTexture;
import ht.com.aov_analog.sdk.models.state.manager.StateHandler;
import ht.com.aov_analog.sdk.utils.CallSet;

public class GlOperator implements GlOperation.Callback
{
    private Callback callback;
    private CallSet<GlOperation> operations = new CallSet<GlOperation>() {};
    private StateHandler stateHandler;
    private int stageWidth, stageHeight;


    public GlOperator(StateHandler stateHandler, int stageWidth, int stageHeight)
    {
        this.stateHandler = stateHandler;
        this.stageWidth = stageWidth;
        this.stageHeight = stageHeight;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Unregisters each operation from the state handler before emptying the set, so released
     * operations get no further settings events.
     */
    public void release(){
        for(GlOperation operation : operations){
            operation.release();
            stateHandler.unregisterSettingsEventListener(operation);
        }

        operations.clear();
    }

    public StateHandler getStateHandler()
    {
        return this.stateHandler;
    }

    @WorkerThread
    public GlTexture render(GlTexture source, boolean screen)
    {
        for (GlOperation operation : operations) {
            // Only screen operations receive the screen flag. A null result becomes the next
            // operation's source.
            if(operation instanceof GlScreenOperation)
                source = ((GlScreenOperation)operation).render(source, screen);
            else
                source = operation.render(source);
        }

        return source;
    }

    @SafeVarargs
    public final void setGlOperation(@Size(min = 1) Class<? extends GlOperation>... classes)
    {
        // Existing operations are released first, so each call replaces the whole chain rather
        // than adding to it.
        release();

        for(Class<? extends GlOperation> clazz : classes)
        {
            GlOperation operation;
            try {
                // Each class needs an accessible no-argument constructor; otherwise the failure is
                // rethrown unchecked, leaving the operations created so far in the chain.
                operation = clazz.newInstance();
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }

            // State, size and callback are set before the operation is registered and added, so it
            // is fully set up before it receives events or renders.
            operation.bindStateHandler(stateHandler);
            operation.setSize(stageWidth, stageHeight);
            operation.setCallback(this);
            stateHandler.registerSettingsEventListener(operation);
            operations.add(operation);
        }
    }

    @Override
    public void onDirtyFlag(GlOperation glOperation)
    {
        // The local copy keeps the callback from being cleared between the null check and the
        // call.
        Callback callback = this.callback;
        if( callback != null )
            callback.onResultDirty();
    }

    public interface Callback
    {
        void onResultDirty();
    }
}

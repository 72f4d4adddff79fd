/*
 * Stand-in for the support RenderScript library (android.support.v8.renderscript), whose native
 * runtime can't run here. A small CPU replacement with only the members the app calls: the
 * context is a plain token, allocations hold pixels in Java arrays and the app's ScriptC_*
 * kernels loop over them on the calling thread.
 */
package android.support.v8.renderscript;

import android.content.Context;

/**
 * RenderScript context. It holds no state; it only has to be passed around.
 */
public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}

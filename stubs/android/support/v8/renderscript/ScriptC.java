/*
 * Stand-in for the support RenderScript library (android.support.v8.renderscript), whose native
 * runtime can't run here. A small CPU replacement with only the members the app calls.
 */
package android.support.v8.renderscript;

/**
 * Base of the app's own kernels (the ScriptC_* classes), which do their per-cell work in Java.
 */
public class ScriptC extends Script {

    protected ScriptC(RenderScript rs) {
    }
}

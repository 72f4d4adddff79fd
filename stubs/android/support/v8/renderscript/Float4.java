/*
 * Stand-in for the support RenderScript library (android.support.v8.renderscript), whose native
 * runtime can't run here. A small CPU replacement with only the members the app calls.
 */
package android.support.v8.renderscript;

/**
 * Four floats, as the script type float4.
 */
public class Float4 {
    public float x;
    public float y;
    public float z;
    public float w;

    public Float4(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }
}

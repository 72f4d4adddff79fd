/*
 * Stand-in for the support RenderScript library (android.support.v8.renderscript), whose native
 * runtime can't run here. A small CPU replacement with only the members the app calls.
 */
package android.support.v8.renderscript;

/**
 * 4x4 float matrix, column-major: the value at column c, row r is at index c * 4 + r.
 */
public class Matrix4f {
    final float[] mMat;

    public Matrix4f(float[] dataArray) {
        mMat = new float[16];
        System.arraycopy(dataArray, 0, mMat, 0, 16);
    }

    public float[] getArray() {
        return mMat;
    }
}

package ht.com.aov_analog.sdk.utils;

import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.view.MotionEvent;

/**
 * A touch event whose positions are mapped through the inverse of a transformation (for layers:
 * from screen into image coordinates). It compares the event against the last checkpoint of the
 * gesture (a press or a change of the pointer count) and gives the move, rotation and pinch since
 * then as a {@link TransformDiff}.
 * <p>
 * One gesture is tracked at a time: the checkpoint is shared by all instances.
 */
public class TransformedMotionEvent {

    // Checkpoint of the running gesture, in screen coordinates, with the matrix in use then.
    private static final float[] checkpointScreenPos = new float[4];
    private static int checkpointPointerCount = 0;
    private static final Matrix checkpointMatrix = new Matrix();

    private final float[] screenPos = new float[4];
    private final int pointerCount;
    private final int actionMasked;
    private final boolean isCheckpoint;
    private final Matrix matrix;
    @Nullable
    private float[] fixedCenterPoint = null;
    @Nullable
    private TransformedMotionEvent screenEvent;

    private TransformedMotionEvent(@NonNull MotionEvent event, @Nullable Matrix transformation) {
        actionMasked = event.getActionMasked();
        int count = event.getPointerCount();
        for (int i = 0; i < Math.min(count, 2); i++) {
            screenPos[i * 2] = event.getX(i);
            screenPos[i * 2 + 1] = event.getY(i);
        }
        synchronized (checkpointScreenPos) {
            isCheckpoint = actionMasked == MotionEvent.ACTION_DOWN
                    || actionMasked == MotionEvent.ACTION_POINTER_DOWN
                    || actionMasked == MotionEvent.ACTION_POINTER_UP
                    || count != checkpointPointerCount;
            matrix = new Matrix();
            if (isCheckpoint) {
                System.arraycopy(screenPos, 0, checkpointScreenPos, 0, 4);
                checkpointPointerCount = count;
                if (transformation != null) {
                    transformation.invert(checkpointMatrix);
                } else {
                    checkpointMatrix.reset();
                }
            }
            // The matrix of the checkpoint is used for the whole gesture, so a transformation that
            // changes while the fingers move does not feed back into the diffs.
            matrix.set(checkpointMatrix);
        }
        pointerCount = count;
    }

    private TransformedMotionEvent(@NonNull TransformedMotionEvent source) {
        System.arraycopy(source.screenPos, 0, screenPos, 0, 4);
        pointerCount = source.pointerCount;
        actionMasked = source.actionMasked;
        isCheckpoint = source.isCheckpoint;
        matrix = new Matrix();
    }

    /**
     * Event in the coordinates of the view that received it.
     */
    public static TransformedMotionEvent obtain(@NonNull MotionEvent event) {
        return new TransformedMotionEvent(event, null);
    }

    /**
     * Event mapped through the inverse of the given transformation.
     */
    public static TransformedMotionEvent obtain(@NonNull MotionEvent event, @Nullable Matrix transformation) {
        return new TransformedMotionEvent(event, transformation);
    }

    /**
     * The same event in untransformed (screen) coordinates.
     */
    @NonNull
    public TransformedMotionEvent getScreenEvent() {
        if (screenEvent == null) {
            screenEvent = new TransformedMotionEvent(this);
        }
        return screenEvent;
    }

    public void recycle() {
    }

    /**
     * True for the first event of a gesture and whenever the number of pointers changes; diffs are
     * measured from the last checkpoint.
     */
    public boolean isCheckpoint() {
        return isCheckpoint;
    }

    /**
     * True when the last pointer leaves or the gesture is cancelled.
     */
    public boolean isRelease() {
        return actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL;
    }

    public int getActionMasked() {
        return actionMasked;
    }

    public int getPointerCount() {
        return pointerCount;
    }

    @NonNull
    public float[] getPosition(int index) {
        return getPosition(index, new float[2]);
    }

    @NonNull
    public float[] getPosition(int index, @Size(2) float[] out) {
        out[0] = screenPos[index * 2];
        out[1] = screenPos[index * 2 + 1];
        matrix.mapPoints(out);
        return out;
    }

    /**
     * Pins the centre of the gesture: a single pointer then scales and rotates around this point
     * (in this event's coordinates) instead of moving.
     */
    public void setFixedCenterPoint(float x, float y) {
        fixedCenterPoint = new float[]{x, y};
    }

    /**
     * Move, rotation (degrees) and pinch of this event against the last checkpoint.
     */
    @NonNull
    public TransformDiff getTransformDifference() {
        float[] start = new float[4];
        synchronized (checkpointScreenPos) {
            System.arraycopy(checkpointScreenPos, 0, start, 0, 4);
        }
        float[] current = new float[4];
        System.arraycopy(screenPos, 0, current, 0, 4);
        matrix.mapPoints(start);
        matrix.mapPoints(current);

        TransformDiff diff = new TransformDiff();
        if (fixedCenterPoint != null) {
            float[] center = fixedCenterPoint;
            setRotationAndScale(diff, center[0], center[1], start[0], start[1], center[0], center[1], current[0], current[1]);
        } else if (pointerCount >= 2) {
            diff.xDiff = (current[0] + current[2]) / 2f - (start[0] + start[2]) / 2f;
            diff.yDiff = (current[1] + current[3]) / 2f - (start[1] + start[3]) / 2f;
            setRotationAndScale(diff, start[0], start[1], start[2], start[3], current[0], current[1], current[2], current[3]);
        } else {
            diff.xDiff = current[0] - start[0];
            diff.yDiff = current[1] - start[1];
        }
        return diff;
    }

    private static void setRotationAndScale(TransformDiff diff,
                                            float startX1, float startY1, float startX2, float startY2,
                                            float x1, float y1, float x2, float y2) {
        float startDistance = distance(new float[]{startX1, startY1}, new float[]{startX2, startY2});
        float distance = distance(new float[]{x1, y1}, new float[]{x2, y2});
        diff.distanceDiff = distance - startDistance;
        diff.scale = startDistance > 0 ? distance / startDistance : 1f;
        double startAngle = Math.atan2(startY2 - startY1, startX2 - startX1);
        double angle = Math.atan2(y2 - y1, x2 - x1);
        float angleDiff = (float) Math.toDegrees(angle - startAngle);
        // The shorter way round, e.g. 350 becomes -10.
        if (angleDiff > 180f) {
            angleDiff -= 360f;
        } else if (angleDiff < -180f) {
            angleDiff += 360f;
        }
        diff.angleDiff = angleDiff;
    }

    public static float distance(@Size(2) float[] a, @Size(2) float[] b) {
        float x = a[0] - b[0];
        float y = a[1] - b[1];
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Difference of an event against its checkpoint. A single pointer only moves; two pointers
     * also rotate and pinch.
     */
    public static class TransformDiff {
        public float xDiff = 0f;
        public float yDiff = 0f;
        public float angleDiff = 0f;
        public float distanceDiff = 0f;
        public float scale = 1f;

        public void recycle() {
        }
    }
}

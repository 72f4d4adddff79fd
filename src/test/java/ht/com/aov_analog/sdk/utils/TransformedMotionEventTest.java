/*
 * Checks TransformedMotionEvent, which turns touch events into gesture values and positions. A
 * helper builds each event from x,y pairs, and the tests pass those events to obtain one after
 * another. A down or pointer-down event is a checkpoint, and the test expects a later move to be
 * measured against the last checkpoint, so the order of the obtain calls matters. The second test
 * passes a Matrix and expects positions mapped back through it, while the screen event keeps the
 * raw coordinates.
 */
package ht.com.aov_analog.sdk.utils;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The gesture maths the layers move, scale and turn by.
 */
@RunWith(RobolectricTestRunner.class)
public class TransformedMotionEventTest {

    /**
     * Reads xy as pairs, one pointer per pair, with pointer ids 0, 1 and so on; an odd trailing
     * value is dropped by the integer division.
     */
    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i * 2];
            coords[i].y = xy[i * 2 + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; meta and button state are 0, x and y precision
        // are 1, and device, edge flags, source and flags are all 0.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers: the centre moves, the distance doubles and the line between them turns by 90°. */
    @Test
    public void pinchGivesMoveScaleAndRotation() {
        // The one-finger down is a checkpoint too, so the pointer-down that follows starts from a
        // fresh gesture.
        assertTrue(TransformedMotionEvent.obtain(event(MotionEvent.ACTION_DOWN, 0, 0)).isCheckpoint());
        // Two pointers at (0,0) and (10,0) give a centre of (5,0), a distance of 10 and an angle
        // of 0°.
        TransformedMotionEvent start = TransformedMotionEvent.obtain(event(MotionEvent.ACTION_POINTER_DOWN, 0, 0, 10, 0));
        assertTrue(start.isCheckpoint());

        // The pointers move to (10,0) and (10,20), giving a centre of (10,10), a distance of 20
        // and a line pointing straight along y, at 90°.
        TransformedMotionEvent move = TransformedMotionEvent.obtain(event(MotionEvent.ACTION_MOVE, 10, 0, 10, 20));
        assertFalse(move.isCheckpoint());
        TransformedMotionEvent.TransformDiff diff = move.getTransformDifference();
        // Centre shift is (10-5, 10-0) = (5,10), scale is 20/10 = 2, the distance grows by 20-10 =
        // 10, and the angle turns by 90-0 = 90.
        assertEquals(5f, diff.xDiff, 0.001f);
        assertEquals(10f, diff.yDiff, 0.001f);
        assertEquals(2f, diff.scale, 0.001f);
        assertEquals(10f, diff.distanceDiff, 0.001f);
        assertEquals(90f, diff.angleDiff, 0.001f);
    }

    /** Positions and moves are in the coordinates the transformation maps from (the image). */
    @Test
    public void positionsAreMappedThroughTheInverseTransformation() {
        Matrix transformation = new Matrix();
        // The screen point is image*2 + (100,50), so the inverse is (screen - (100,50)) / 2.
        transformation.setScale(2, 2);
        transformation.postTranslate(100, 50);

        TransformedMotionEvent down = TransformedMotionEvent.obtain(event(MotionEvent.ACTION_DOWN, 120, 70), transformation);
        // (120,70) maps back to ((120-100)/2, (70-50)/2) = (10,10).
        assertArrayEquals(new float[]{10, 10}, down.getPosition(0), 0.001f);
        assertArrayEquals(new float[]{120, 70}, down.getScreenEvent().getPosition(0), 0.001f);

        TransformedMotionEvent move = TransformedMotionEvent.obtain(event(MotionEvent.ACTION_MOVE, 140, 70), transformation);
        // (140,70) maps to (20,10), which is 10 further along x than the down at (10,10).
        assertEquals(10f, move.getTransformDifference().xDiff, 0.001f);
        assertTrue(TransformedMotionEvent.obtain(event(MotionEvent.ACTION_UP, 140, 70), transformation).isRelease());
    }
}

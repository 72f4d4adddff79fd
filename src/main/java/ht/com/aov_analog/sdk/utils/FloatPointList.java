package ht.com.aov_analog.sdk.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Size;

import ht.com.aov_analog.sdk.models.chunk.Transformation;

import java.util.Arrays;

/**
 * A growing list of x, y points kept in one float array.
 */
public class FloatPointList {

    private float[] values;
    private int size;

    /**
     * @param points x, y pairs to start with (copied).
     */
    public FloatPointList(@NonNull @Size(multiple = 2) float[] points) {
        this.values = Arrays.copyOf(points, Math.max(points.length, 16));
        this.size = points.length;
    }

    /**
     * Appends a point.
     */
    public synchronized FloatPointList add(float x, float y) {
        if (size + 2 > values.length) {
            values = Arrays.copyOf(values, values.length * 2);
        }
        values[size++] = x;
        values[size++] = y;
        return this;
    }

    /**
     * Maps all points with the transformation.
     */
    public synchronized FloatPointList mapPoints(@NonNull Transformation transformation) {
        transformation.mapPoints(values, 0, values, 0, size / 2);
        return this;
    }

    /**
     * @return a copy of the points as x, y pairs.
     */
    @NonNull
    public synchronized float[] createArray() {
        return Arrays.copyOf(values, size);
    }
}

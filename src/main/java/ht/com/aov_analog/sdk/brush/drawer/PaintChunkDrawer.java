package ht.com.aov_analog.sdk.brush.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.opengl.GLES20;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.annotation.WorkerThread;

import ht.com.aov_analog.opengl.canvas.GlProgram;
import ht.com.aov_analog.opengl.programs.GlProgramBrushDraw;
import ht.com.aov_analog.opengl.programs.GlProgramChunkDraw;
import ht.com.aov_analog.opengl.textures.GlFrameBufferTexture;
import ht.com.aov_analog.sdk.brush.models.Brush;
import ht.com.aov_analog.sdk.brush.models.PaintChunk;
import ht.com.aov_analog.sdk.utils.RelativeContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws one stroke as round brush stamps placed every few pixels along its path. The stamps make
 * up the coverage of the stroke in its brush color; the color alpha is applied to the finished
 * stroke as a whole ({@link #getLayerPaint()} on a Canvas, the chunk program in GL).
 * <p>Stamps lie at fixed distances along the path, so drawing can stop and continue later:
 * the draw methods take and return the path length up to which stamps are drawn (0 = nothing).
 */
public class PaintChunkDrawer {

    /**
     * Distance of two stamps relative to the brush radius.
     */
    private static final float STAMP_SPACING = 0.15f;

    private PaintChunk chunk;
    private RelativeContext relativeContext;
    /**
     * Left, top, width and height of the relative context in pixels.
     */
    private final float[] area = new float[4];

    private final Paint layerPaint = new Paint();
    private final Paint stampPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private Bitmap stamp;
    private float stampRadius;
    private Brush stampBrush;

    private GlProgramBrushDraw brushProgram;
    private GlProgramChunkDraw chunkProgram;
    private FloatBuffer stampBuffer;

    public PaintChunkDrawer() {
    }

    /**
     * @param chunk           the stroke
     * @param relativeContext the pixel area the relative stroke coordinates refer to
     */
    public PaintChunkDrawer(@NonNull PaintChunk chunk, RelativeContext relativeContext) {
        setChunk(chunk, relativeContext);
    }

    /**
     * Create the GL programs (GL thread).
     */
    @WorkerThread
    public void setupForGl() {
        brushProgram = new GlProgramBrushDraw();
        chunkProgram = new GlProgramChunkDraw();
    }

    public void setChunk(@NonNull PaintChunk chunk, RelativeContext relativeContext) {
        this.chunk = chunk;
        if (this.relativeContext != relativeContext) {
            this.relativeContext = relativeContext;
            if (relativeContext != null) {
                measure(relativeContext, area);
            }
        }
        layerPaint.setAlpha(Color.alpha(chunk.brush.color));
    }

    /**
     * @return the paint to composite a Canvas layer of the stroke with; it carries the color alpha.
     */
    @NonNull
    public Paint getLayerPaint() {
        return layerPaint;
    }

    /**
     * Draw the stamps of the stroke from a path length on into the current frame buffer, as
     * coverage (GL thread, after {@link #setupForGl()}).
     *
     * @param relativeToGl maps relative stroke coordinates to clip space
     * @param startLength  path length drawn so far, 0 to start
     * @param limit        budget of stamps, lowered by the stamps drawn; set below 0 if stamps
     *                     are left over
     * @return the path length drawn
     */
    @WorkerThread
    public float drawGl(@NonNull Matrix relativeToGl, float startLength, @NonNull @Size(1) int[] limit) {
        float[] stamps = collectStamps(startLength, limit);
        int count = (int) stamps[0];
        if (count > 0) {
            float[] positions = new float[count * 2];
            System.arraycopy(stamps, 2, positions, 0, positions.length);
            relativeToGl.mapPoints(positions);
            if (stampBuffer == null || stampBuffer.capacity() < positions.length) {
                stampBuffer = ByteBuffer.allocateDirect(positions.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            }
            stampBuffer.clear();
            stampBuffer.put(positions, 0, positions.length);
            stampBuffer.position(0);

            brushProgram.use();
            brushProgram.setUniformPointSize(2f * radiusInPixels());
            brushProgram.setUniformHardness(chunk.brush.hardness);
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            int position = brushProgram.getAttribute("a_position");
            if (position >= 0) {
                GLES20.glEnableVertexAttribArray(position);
                GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, stampBuffer);
                GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count);
                GLES20.glDisableVertexAttribArray(position);
            }
        }
        return stamps[1];
    }

    /**
     * @param chunkBuffer frame buffer holding the coverage drawn by {@link #drawGl}
     * @return the program (in use, uniforms set) drawing the buffer in the brush color
     */
    @WorkerThread
    @NonNull
    public GlProgram getChunkDrawGlProgram(@NonNull GlFrameBufferTexture chunkBuffer) {
        int color = chunk.brush.color;
        chunkProgram.use();
        chunkProgram.setUniformImage(chunkBuffer);
        chunkProgram.setUniformColor(Color.red(color) / 255f, Color.green(color) / 255f,
                Color.blue(color) / 255f, Color.alpha(color) / 255f);
        return chunkProgram;
    }

    /**
     * Draw the stamps of the stroke from a path length on, in the opaque brush color. For the
     * color alpha draw into a layer with {@link #getLayerPaint()}.
     *
     * @param canvas      target, in the pixel coordinates of the relative context
     * @param startLength path length drawn so far, 0 to start
     * @return the path length drawn
     */
    public float drawPath(@NonNull Canvas canvas, float startLength) {
        if (relativeContext == null) {
            return startLength;
        }
        float[] stamps = collectStamps(startLength, new int[]{Integer.MAX_VALUE});
        int count = (int) stamps[0];
        Bitmap stampBitmap = getStamp();
        float offset = stampBitmap.getWidth() / 2f;
        for (int i = 0; i < count; i++) {
            float x = area[0] + stamps[2 + i * 2] * area[2];
            float y = area[1] + stamps[3 + i * 2] * area[3];
            canvas.drawBitmap(stampBitmap, x - offset, y - offset, stampPaint);
        }
        return stamps[1];
    }

    /**
     * Walk the path and place stamps every few pixels, from startLength on.
     *
     * @return [count, reached length, x0, y0, x1, y1, ...] with relative positions
     */
    private float[] collectStamps(float startLength, int[] limit) {
        float[] points = chunk.points.createArray();
        int pointCount = points.length / 2;
        float spacing = Math.max(radiusInPixels() * STAMP_SPACING, 1f);
        float next = startLength;
        float[] stamps = new float[2 + estimateStampCount(points, spacing, startLength) * 2];
        int count = 0;
        if (pointCount == 1 && next == 0f && limit[0] > 0) {
            stamps = ensureCapacity(stamps, count);
            stamps[2] = points[0];
            stamps[3] = points[1];
            count++;
            limit[0]--;
            next = spacing;
        }
        float walked = 0f;
        for (int i = 0; i + 1 < pointCount; i++) {
            float x0 = points[i * 2], y0 = points[i * 2 + 1];
            float dx = points[i * 2 + 2] - x0, dy = points[i * 2 + 3] - y0;
            float length = (float) Math.hypot(dx * area[2], dy * area[3]);
            while (next <= walked + length) {
                if (limit[0] <= 0) {
                    // Budget used up with stamps left: tell the caller to continue later.
                    limit[0] = -1;
                    stamps[0] = count;
                    stamps[1] = next;
                    return stamps;
                }
                float t = length > 0f ? (next - walked) / length : 0f;
                stamps = ensureCapacity(stamps, count);
                stamps[2 + count * 2] = x0 + dx * t;
                stamps[3 + count * 2] = y0 + dy * t;
                count++;
                limit[0]--;
                next += spacing;
            }
            walked += length;
        }
        stamps[0] = count;
        stamps[1] = next;
        return stamps;
    }

    private int estimateStampCount(float[] points, float spacing, float startLength) {
        float length = 0f;
        for (int i = 0; i + 3 < points.length; i += 2) {
            length += Math.hypot((points[i + 2] - points[i]) * area[2], (points[i + 3] - points[i + 1]) * area[3]);
        }
        return Math.max(0, (int) ((length - startLength) / spacing)) + 2;
    }

    private static float[] ensureCapacity(float[] stamps, int count) {
        if (stamps.length < 4 + count * 2) {
            float[] larger = new float[stamps.length * 2 + 4];
            System.arraycopy(stamps, 0, larger, 0, stamps.length);
            return larger;
        }
        return stamps;
    }

    /**
     * The brush radius is relative to the shorter side of the context area.
     */
    private float radiusInPixels() {
        return (float) Math.max(chunk.brush.radius * Math.min(area[2], area[3]), 0.5);
    }

    /**
     * One opaque stamp of the current brush: full color up to the hardness radius, then fading out.
     */
    private Bitmap getStamp() {
        float radius = radiusInPixels();
        if (stamp == null || stampBrush != chunk.brush || stampRadius != radius) {
            Brush brush = chunk.brush;
            int size = Math.max(1, (int) Math.ceil(radius * 2f));
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            int opaque = brush.color | 0xff000000;
            float hardness = Math.max(0f, Math.min(brush.hardness, 0.99f));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new RadialGradient(size / 2f, size / 2f, radius,
                    new int[]{opaque, opaque, opaque & 0x00ffffff},
                    new float[]{0f, hardness, 1f}, Shader.TileMode.CLAMP));
            new Canvas(bitmap).drawCircle(size / 2f, size / 2f, radius, paint);
            stamp = bitmap;
            stampBrush = brush;
            stampRadius = radius;
        }
        return stamp;
    }

    /**
     * Find the pixel area of a context from its mapping of two known positions.
     *
     * @param area receives left, top, width and height
     */
    private static void measure(@NonNull RelativeContext context, @NonNull float[] area) {
        float[] origin = context.mapToRelativePos(new float[]{0f, 0f});
        float[] unit = context.mapToRelativePos(new float[]{1f, 1f});
        float width = 1f / (unit[0] - origin[0]);
        float height = 1f / (unit[1] - origin[1]);
        area[0] = -origin[0] * width;
        area[1] = -origin[1] * height;
        area[2] = width;
        area[3] = height;
    }
}

package ht.com.aov_analog.opengl.canvas;

import android.opengl.GLES20;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.annotation.WorkerThread;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A triangle strip of 4 vertices with positions in clip space and texture coordinates.
 * <p>Vertex order is top-left, bottom-left, top-right, bottom-right (like
 * {@code MultiRect.getEdges}). Texture row 0 is the first row of an uploaded bitmap; frame
 * buffers filled by {@link #FILL_VIEWPORT_VERTICES_DATA} keep that row order.
 */
@WorkerThread
public class GlShape {

    protected static final String ATTRIBUTE_POSITION = "a_position";
    protected static final String ATTRIBUTE_TEXTURE_CORDS = "a_texCoord";

    private static final int COORDINATES_PER_VERTEX = 2;
    private static final int BYTES_PER_FLOAT = 4;

    /**
     * Interleaved x, y, u, v of the whole viewport; clip space top samples texture row 1.
     */
    public static final float[] FILL_VIEWPORT_VERTICES_DATA = {
            -1f, 1f, 0f, 1f,
            -1f, -1f, 0f, 0f,
            1f, 1f, 1f, 1f,
            1f, -1f, 1f, 0f,
    };

    /**
     * Whole viewport with the texture turned by 90 degrees counter clockwise.
     */
    public static final float[] FILL_VIEWPORT_VERTICES_DATA_90_DEG_CORRECTION = {
            -1f, 1f, 0f, 0f,
            -1f, -1f, 1f, 0f,
            1f, 1f, 0f, 1f,
            1f, -1f, 1f, 1f,
    };

    /**
     * Whole viewport with the texture turned by 180 degrees.
     */
    public static final float[] FILL_VIEWPORT_VERTICES_DATA_180_DEG_CORRECTION = {
            -1f, 1f, 1f, 0f,
            -1f, -1f, 1f, 1f,
            1f, 1f, 0f, 0f,
            1f, -1f, 0f, 1f,
    };

    /**
     * Whole viewport with the texture turned by 270 degrees counter clockwise.
     */
    public static final float[] FILL_VIEWPORT_VERTICES_DATA_270_DEG_CORRECTION = {
            -1f, 1f, 1f, 1f,
            -1f, -1f, 0f, 1f,
            1f, 1f, 1f, 0f,
            1f, -1f, 0f, 0f,
    };

    /**
     * Texture coordinates for vertices in edge order (top-left, bottom-left, top-right,
     * bottom-right) that read a texture rendered in GL (bottom-up) row order.
     */
    public static final float[] GL_ORDER_TEXTURE_CORDS = {
            0f, 1f,
            0f, 0f,
            1f, 1f,
            1f, 0f,
    };

    private final boolean isStatic;
    private FloatBuffer positionBuffer;
    private FloatBuffer textureBuffer;
    private int vertexCount;

    /**
     * Buffer object of the static shapes, 0 if not uploaded (or none available).
     */
    private int bufferHandle = 0;
    private boolean needUpload = true;

    private final int[] enabledAttributes = new int[3];
    private int enabledAttributeCount = 0;

    /**
     * @param interleavedData x, y, u, v per vertex
     * @param isStatic        true if the data is not changed any more, it is then kept in a GL
     *                        buffer object
     */
    public GlShape(@NonNull float[] interleavedData, boolean isStatic) {
        this.isStatic = isStatic;
        updateVerticesData(interleavedData);
    }

    /**
     * @param positions     x, y per vertex in clip space
     * @param textureCoords u, v per vertex
     */
    public GlShape(@NonNull float[] positions, @NonNull float[] textureCoords, boolean isStatic) {
        this.isStatic = isStatic;
        updateVerticesData(positions, textureCoords);
    }

    /**
     * A shape filling the viewport.
     */
    public GlShape(boolean isStatic) {
        this(FILL_VIEWPORT_VERTICES_DATA, isStatic);
    }

    /**
     * @param interleavedData x, y, u, v per vertex
     */
    public void updateVerticesData(@NonNull float[] interleavedData) {
        int count = interleavedData.length / 4;
        float[] positions = new float[count * 2];
        float[] textureCoords = new float[count * 2];
        for (int i = 0; i < count; i++) {
            positions[i * 2] = interleavedData[i * 4];
            positions[i * 2 + 1] = interleavedData[i * 4 + 1];
            textureCoords[i * 2] = interleavedData[i * 4 + 2];
            textureCoords[i * 2 + 1] = interleavedData[i * 4 + 3];
        }
        updateVerticesData(positions, textureCoords);
    }

    public void updateVerticesData(@NonNull float[] positions, @NonNull float[] textureCoords) {
        vertexCount = positions.length / COORDINATES_PER_VERTEX;
        positionBuffer = fill(positionBuffer, positions);
        textureBuffer = fill(textureBuffer, textureCoords);
        needUpload = true;
    }

    /**
     * Use the program and feed its vertex attributes from this shape.
     */
    public void enable(@NonNull GlProgram program) {
        program.use();
        if (isStatic && needUpload) {
            upload();
        }
        int position = program.getAttribute(ATTRIBUTE_POSITION);
        int texture = program.getAttribute(ATTRIBUTE_TEXTURE_CORDS);
        enabledAttributeCount = 0;
        if (bufferHandle != 0) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferHandle);
            bindAttribute(position, 0);
            bindAttribute(texture, vertexCount * COORDINATES_PER_VERTEX * BYTES_PER_FLOAT);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        } else {
            bindAttribute(position, positionBuffer);
            bindAttribute(texture, textureBuffer);
        }
        onEnable(program);
    }

    /**
     * Hook for shapes with more attributes, the attribute locations are added with
     * {@link #bindAttribute(int, FloatBuffer)}.
     */
    protected void onEnable(@NonNull GlProgram program) {
    }

    public void disable() {
        for (int i = 0; i < enabledAttributeCount; i++) {
            GLES20.glDisableVertexAttribArray(enabledAttributes[i]);
        }
        enabledAttributeCount = 0;
    }

    protected void bindAttribute(int location, FloatBuffer data) {
        if (location >= 0 && enabledAttributeCount < enabledAttributes.length) {
            GLES20.glEnableVertexAttribArray(location);
            GLES20.glVertexAttribPointer(location, COORDINATES_PER_VERTEX, GLES20.GL_FLOAT, false, 0, data.position(0));
            enabledAttributes[enabledAttributeCount++] = location;
        }
    }

    private void bindAttribute(int location, int offset) {
        if (location >= 0 && enabledAttributeCount < enabledAttributes.length) {
            GLES20.glEnableVertexAttribArray(location);
            GLES20.glVertexAttribPointer(location, COORDINATES_PER_VERTEX, GLES20.GL_FLOAT, false, 0, offset);
            enabledAttributes[enabledAttributeCount++] = location;
        }
    }

    /**
     * Copy the data of a static shape into a buffer object; without one the client arrays are used.
     */
    private void upload() {
        if (bufferHandle == 0) {
            int[] handle = new int[1];
            GLES20.glGenBuffers(1, handle, 0);
            bufferHandle = handle[0];
        }
        if (bufferHandle != 0) {
            int size = vertexCount * COORDINATES_PER_VERTEX * BYTES_PER_FLOAT;
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferHandle);
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, size * 2, null, GLES20.GL_STATIC_DRAW);
            GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, size, positionBuffer.position(0));
            GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, size, size, textureBuffer.position(0));
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        }
        needUpload = false;
    }

    private static FloatBuffer fill(FloatBuffer buffer, float[] data) {
        if (buffer == null || buffer.capacity() != data.length) {
            buffer = ByteBuffer.allocateDirect(data.length * BYTES_PER_FLOAT)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        }
        buffer.position(0);
        buffer.put(data);
        buffer.position(0);
        return buffer;
    }

    /**
     * Convert stage pixel positions (y down) into clip space positions (y up), in place.
     *
     * @param points x, y pairs
     */
    public static void normalizeToVertexCords(@NonNull float[] points, float stageWidth, float stageHeight) {
        for (int i = 0; i + 1 < points.length; i += 2) {
            points[i] = 2f * points[i] / stageWidth - 1f;
            points[i + 1] = 1f - 2f * points[i + 1] / stageHeight;
        }
    }

    /**
     * Convert stage pixel positions (y down) into texture coordinates of a texture rendered to the
     * stage (GL row order), in place.
     *
     * @param points x, y pairs
     */
    public static void normalizeToTextureCords(@NonNull @Size(multiple = 2) float[] points, float stageWidth, float stageHeight) {
        for (int i = 0; i + 1 < points.length; i += 2) {
            points[i] = points[i] / stageWidth;
            points[i + 1] = 1f - points[i + 1] / stageHeight;
        }
    }
}

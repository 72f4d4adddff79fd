package ht.com.aov_analog.opengl.canvas;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A {@link GlShape} with a second set of texture coordinates ({@code a_backgroundTexCoord}) that
 * address the background (stage) texture below the layer.
 */
@WorkerThread
public class GlLayerShape extends GlShape {

    protected static final String ATTRIBUTE_BACKGROUND_TEXTURE_CORDS = "a_backgroundTexCoord";

    private FloatBuffer backgroundBuffer;

    /**
     * @param interleavedData x, y, u, v per vertex; the background coordinates start equal to u, v.
     */
    public GlLayerShape(@NonNull float[] interleavedData, boolean isStatic) {
        super(interleavedData, isStatic);
        float[] backgroundCoords = new float[interleavedData.length / 2];
        for (int i = 0; i < backgroundCoords.length; i += 2) {
            backgroundCoords[i] = interleavedData[i * 2 + 2];
            backgroundCoords[i + 1] = interleavedData[i * 2 + 3];
        }
        updateBackgroundData(backgroundCoords);
    }

    /**
     * @param positions               x, y per vertex in clip space
     * @param textureCoords           u, v per vertex of the layer texture
     * @param backgroundTextureCoords u, v per vertex of the background texture
     */
    public void updateVerticesData(@NonNull float[] positions, @NonNull float[] textureCoords, @NonNull float[] backgroundTextureCoords) {
        updateVerticesData(positions, textureCoords);
        updateBackgroundData(backgroundTextureCoords);
    }

    protected void updateBackgroundData(@NonNull float[] backgroundTextureCoords) {
        if (backgroundBuffer == null || backgroundBuffer.capacity() != backgroundTextureCoords.length) {
            backgroundBuffer = ByteBuffer.allocateDirect(backgroundTextureCoords.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        }
        backgroundBuffer.position(0);
        backgroundBuffer.put(backgroundTextureCoords);
        backgroundBuffer.position(0);
    }

    @Override
    protected void onEnable(@NonNull GlProgram program) {
        bindAttribute(program.getAttribute(ATTRIBUTE_BACKGROUND_TEXTURE_CORDS), backgroundBuffer);
    }
}

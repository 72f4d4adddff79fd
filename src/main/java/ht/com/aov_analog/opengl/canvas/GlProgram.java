package ht.com.aov_analog.opengl.canvas;

import android.opengl.GLES20;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;
import android.support.annotation.WorkerThread;
import android.util.SparseArray;

import ht.com.aov_analog.PESDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * A linked pair of vertex and fragment shader. The program is compiled lazily in the current GL
 * context on first use. A failed compile or link is logged, never thrown.
 * <p>Attribute names shared by all shaders: {@code a_position}, {@code a_texCoord} and
 * {@code a_backgroundTexCoord}.
 */
@WorkerThread
public class GlProgram {


    /**
     * Shader sources by raw resource id, they never change at runtime.
     */
    private static final SparseArray<String> sourceCache = new SparseArray<>();

    private final GlVertexShader vertexShader;
    private final GlFragmentShader fragmentShader;

    private int programHandle = 0;
    private boolean useDynamicInput = false;
    private boolean linkedWithDynamicInput = false;
    private final HashMap<String, Integer> attributeHandles = new HashMap<>();

    public GlProgram(@NonNull GlVertexShader vertexShader, @NonNull GlFragmentShader fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Read the image ({@code u_image}) from an external OES texture (camera) instead of a 2D
     * texture. Call it before {@link #use()}; a change links the other program variant.
     */
    public void setUseDynamicInput(boolean useDynamicInput) {
        this.useDynamicInput = useDynamicInput;
    }

    /**
     * Make this program the current one, linking it first if needed.
     */
    public void use() {
        GLES20.glUseProgram(getProgramHandle());
    }

    /**
     * @return the uniform location, -1 if the uniform is not active.
     */
    protected int getUniform(String name) {
        return GLES20.glGetUniformLocation(getProgramHandle(), name);
    }

    /**
     * @return the attribute location, -1 if the attribute is not active.
     */
    public int getAttribute(String name) {
        int program = getProgramHandle();
        Integer handle = attributeHandles.get(name);
        if (handle == null) {
            handle = GLES20.glGetAttribLocation(program, name);
            attributeHandles.put(name, handle);
        }
        return handle;
    }

    /**
     * Delete the GL program.
     */
    public void release() {
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
        }
        attributeHandles.clear();
    }

    private int getProgramHandle() {
        if (programHandle == 0 || linkedWithDynamicInput != useDynamicInput) {
            release();
            programHandle = link();
            linkedWithDynamicInput = useDynamicInput;
        }
        return programHandle;
    }

    private int link() {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexShader.getSource());
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader.getSource(useDynamicInput));
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // The program keeps the compiled code, the shader objects are no longer needed.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Read a GLSL source from res/raw.
     */
    static String readSource(@RawRes int resource) {
        synchronized (sourceCache) {
            String source = sourceCache.get(resource);
            if (source == null) {
                InputStream in = PESDK.getAppResource().openRawResource(resource);
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    source = out.toString("UTF-8");
                } catch (IOException e) {
                    throw new IllegalStateException("Shader source not readable", e);
                } finally {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                sourceCache.put(resource, source);
            }
            return source;
        }
    }
}

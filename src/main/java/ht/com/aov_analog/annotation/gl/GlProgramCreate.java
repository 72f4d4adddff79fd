package ht.com.aov_analog.annotation.gl;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a GL program class and names its setter base class and its shader files (res/raw).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GlProgramCreate {
    /**
     * Simple name of the generated-style base class holding the uniform setters.
     */
    String create();

    /**
     * File name of the vertex shader, e.g. "vertex_shader_default.glsl".
     */
    String vertexShader();

    /**
     * File name of the fragment shader, e.g. "fragment_shader_default.glsl".
     */
    String fragmentShader();
}

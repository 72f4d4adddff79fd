// Applies the SurfaceTexture transform matrix of a camera frame to the texture coordinate.
attribute vec4 a_position;
attribute vec2 a_texCoord;

uniform mat4 u_textureMatrix;

varying vec2 v_texCoord;

void main() {
    gl_Position = a_position;
    v_texCoord = (u_textureMatrix * vec4(a_texCoord, 0.0, 1.0)).xy;
}

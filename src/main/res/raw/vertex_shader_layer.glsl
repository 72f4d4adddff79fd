// Like the default vertex shader, plus coordinates of the background (stage) below the layer.
attribute vec4 a_position;
attribute vec2 a_texCoord;
attribute vec2 a_backgroundTexCoord;

varying vec2 v_texCoord;
varying vec2 v_backgroundTexCoord;

void main() {
    gl_Position = a_position;
    v_texCoord = a_texCoord;
    v_backgroundTexCoord = a_backgroundTexCoord;
}

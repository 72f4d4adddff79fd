// Brush stamps drawn as GL_POINTS; every point is a square sprite of u_pointSize pixels.
attribute vec4 a_position;

uniform float u_pointSize;

void main() {
    gl_Position = a_position;
    gl_PointSize = u_pointSize;
}

// Draws a brush chunk buffer: its alpha is the stroke coverage, tinted with the brush color.
// The output is premultiplied.
precision mediump float;

uniform sampler2D u_image;
uniform vec4 u_color;

varying vec2 v_texCoord;

void main() {
    float coverage = texture2D(u_image, v_texCoord).a;
    gl_FragColor = vec4(u_color.rgb, 1.0) * (u_color.a * coverage);
}

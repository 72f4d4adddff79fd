// Cross hatching: the darker a pixel, the more line directions cover it. The lines are `delta`
// pixels apart and 1 + `intensity` pixels wide; `width` and `height` are the image size in pixels.
precision mediump float;

uniform sampler2D u_image;
uniform float width;
uniform float height;
uniform float delta;
uniform float intensity;

varying vec2 v_texCoord;

const vec3 LUMINANCE = vec3(0.2126, 0.7152, 0.0722);

void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    float luminance = dot(color.rgb / max(color.a, 0.00001), LUMINANCE);
    vec2 p = v_texCoord * vec2(width, height);
    float spacing = max(delta, 2.0);
    float line = 1.0 + max(intensity, 0.0);

    float ink = 0.0;
    if (luminance < 0.90 && mod(p.x + p.y, spacing) < line) ink = 1.0;
    if (luminance < 0.70 && mod(p.x - p.y, spacing) < line) ink = 1.0;
    if (luminance < 0.50 && mod(p.x + p.y - spacing * 0.5, spacing) < line) ink = 1.0;
    if (luminance < 0.30 && mod(p.x - p.y - spacing * 0.5, spacing) < line) ink = 1.0;

    gl_FragColor = vec4(vec3(1.0 - ink), 1.0) * color.a;
}

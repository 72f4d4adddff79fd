// Tilt shift: no blur within u_size pixels of the line through u_startPosition and u_endPosition,
// growing over u_gradientSize pixels to u_blurRadius. One pass blurs along u_delta; two passes with
// crossing deltas give a 2D blur. Positions are image pixels (y down), u_texSize the image size.
precision mediump float;

uniform sampler2D u_image;
uniform float u_blurRadius;
uniform float u_gradientSize;
uniform float u_size;
uniform vec2 u_startPosition;
uniform vec2 u_endPosition;
uniform vec2 u_delta;
uniform vec2 u_texSize;

varying vec2 v_texCoord;

float random(vec3 scale, float seed) {
    return fract(sin(dot(gl_FragCoord.xyz + seed, scale)) * 43758.5453 + seed);
}

void main() {
    vec2 position = v_texCoord * u_texSize;
    vec2 normal = normalize(vec2(u_startPosition.y - u_endPosition.y, u_endPosition.x - u_startPosition.x));
    float distance = abs(dot(position - u_startPosition, normal));
    float radius = smoothstep(0.0, 1.0, (distance - u_size) / max(u_gradientSize, 1.0)) * u_blurRadius;

    vec4 color = vec4(0.0);
    float total = 0.0;
    // A random offset per pixel hides the banding of the discrete samples.
    float offset = random(vec3(12.9898, 78.233, 151.7182), 0.0);
    for (float t = -30.0; t <= 30.0; t++) {
        float percent = (t + offset - 0.5) / 30.0;
        float weight = 1.0 - abs(percent);
        color += texture2D(u_image, v_texCoord + u_delta / u_texSize * percent * radius) * weight;
        total += weight;
    }
    gl_FragColor = color / total;
}

// One round brush stamp. Full coverage up to the hardness radius, then a smooth fall-off to the
// edge. The output is white coverage (premultiplied).
precision mediump float;

uniform float u_hardness;

void main() {
    // 0 in the center of the point, 1 on its inscribed circle.
    float distance = length(gl_PointCoord - vec2(0.5)) * 2.0;
    float hardness = clamp(u_hardness, 0.0, 0.99);
    float coverage = 1.0 - smoothstep(hardness, 1.0, distance);
    gl_FragColor = vec4(coverage);
}

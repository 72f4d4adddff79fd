// Color adjustments on the unpremultiplied color: the Android color matrix (read as
// color * u_colorMatrix + u_colorOffset, the matrix rows are packed as GL columns), then shadows
// and highlights, then gamma. Neutral: u_shadows 0, u_highlights 0, u_gamma 1.
precision mediump float;

uniform sampler2D u_image;
uniform mat4 u_colorMatrix;
uniform vec4 u_colorOffset;
uniform float u_gamma;
uniform float u_shadows;
uniform float u_highlights;

varying vec2 v_texCoord;

const vec3 LUMINANCE = vec3(0.299, 0.587, 0.114);

void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    vec4 straight = vec4(color.rgb / max(color.a, 0.00001), color.a);
    vec4 matrixed = clamp(straight * u_colorMatrix + u_colorOffset, 0.0, 1.0);
    vec3 rgb = matrixed.rgb;

    // Shadows act on dark, highlights on bright tones, both weighted by the luminance.
    float luminance = dot(rgb, LUMINANCE);
    float shadowWeight = (1.0 - luminance) * (1.0 - luminance);
    float highlightWeight = luminance * luminance;
    rgb = clamp(rgb + vec3(u_shadows * 0.5 * shadowWeight + u_highlights * 0.5 * highlightWeight), 0.0, 1.0);

    float gamma = u_gamma > 0.0 ? u_gamma : 1.0;
    rgb = pow(rgb, vec3(gamma));

    gl_FragColor = vec4(rgb * matrixed.a, matrixed.a);
}

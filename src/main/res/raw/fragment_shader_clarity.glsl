// Clarity: local contrast. The difference between a pixel and a wide blur of its surroundings is
// amplified by u_clarity (mostly in the mid tones), then the color matrix (read as
// color * u_colorMatrix + u_colorOffset) is applied. u_pixelDimension is one pixel in texture
// coordinates.
precision mediump float;

uniform sampler2D u_image;
uniform mat4 u_colorMatrix;
uniform vec4 u_colorOffset;
uniform vec2 u_pixelDimension;
uniform float u_clarity;

varying vec2 v_texCoord;

const vec3 LUMINANCE = vec3(0.299, 0.587, 0.114);

vec3 ring(float radius) {
    vec2 d = u_pixelDimension * radius;
    vec2 e = d * 0.7071;
    return texture2D(u_image, v_texCoord + vec2(d.x, 0.0)).rgb
         + texture2D(u_image, v_texCoord - vec2(d.x, 0.0)).rgb
         + texture2D(u_image, v_texCoord + vec2(0.0, d.y)).rgb
         + texture2D(u_image, v_texCoord - vec2(0.0, d.y)).rgb
         + texture2D(u_image, v_texCoord + e).rgb
         + texture2D(u_image, v_texCoord - e).rgb
         + texture2D(u_image, v_texCoord + vec2(e.x, -e.y)).rgb
         + texture2D(u_image, v_texCoord + vec2(-e.x, e.y)).rgb;
}

void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    float alpha = max(color.a, 0.00001);
    vec3 rgb = color.rgb / alpha;
    vec3 blur = (ring(4.0) + ring(8.0) + ring(16.0)) / (24.0 * alpha);

    float luminance = dot(rgb, LUMINANCE);
    float detail = luminance - dot(blur, LUMINANCE);
    float midtones = 1.0 - abs(luminance * 2.0 - 1.0);
    rgb = clamp(rgb + vec3(detail * u_clarity * (0.5 + midtones)), 0.0, 1.0);

    vec4 result = clamp(vec4(rgb, color.a) * u_colorMatrix + u_colorOffset, 0.0, 1.0);
    gl_FragColor = vec4(result.rgb * result.a, result.a);
}

// A sticker with its color matrix (read as color * u_colorMatrix + u_colorOffset). Parts outside
// the visible image region get diagonal stripes of u_outsideLineColor and half opacity.
// v_backgroundTexCoord is the stage position (0..1, y down); u_outsideRangeRect holds the center
// (xy) and size (zw) of the visible region in the same units; u_outsideLineAspect is the stage
// width / height.
precision mediump float;

uniform sampler2D u_image;
uniform mat4 u_colorMatrix;
uniform vec4 u_colorOffset;
uniform vec4 u_outsideLineColor;
uniform vec4 u_outsideRangeRect;
uniform float u_outsideLineAspect;

varying vec2 v_texCoord;
varying vec2 v_backgroundTexCoord;

void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    vec4 straight = vec4(color.rgb / max(color.a, 0.00001), color.a);
    vec4 result = clamp(straight * u_colorMatrix + u_colorOffset, 0.0, 1.0);

    vec2 fromCenter = abs(v_backgroundTexCoord - u_outsideRangeRect.xy);
    bool outside = fromCenter.x > u_outsideRangeRect.z * 0.5 || fromCenter.y > u_outsideRangeRect.w * 0.5;
    if (outside) {
        float stripe = step(0.5, fract((v_backgroundTexCoord.x * u_outsideLineAspect + v_backgroundTexCoord.y) * 40.0));
        result.rgb = mix(result.rgb, u_outsideLineColor.rgb, stripe * u_outsideLineColor.a);
        result.a *= 0.5;
    }
    gl_FragColor = vec4(result.rgb * result.a, result.a);
}

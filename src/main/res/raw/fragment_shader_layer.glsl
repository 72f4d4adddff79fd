// Blends a layer image over the background image below it. u_blendmode is the BlendMode ordinal:
// 0 normal, 1 overlay, 2 hard light, 3 soft light, 4 multiply, 5 darken, 6 lighten, 7 screen,
// 8 color burn. The layer is mixed in by its alpha times u_alpha. Inputs and output are
// premultiplied; the output replaces the background.
precision mediump float;

uniform sampler2D u_image;
uniform sampler2D u_backgroundImage;
uniform int u_blendmode;
uniform float u_alpha;

varying vec2 v_texCoord;
varying vec2 v_backgroundTexCoord;

float overlayChannel(float base, float blend) {
    return base < 0.5 ? 2.0 * base * blend : 1.0 - 2.0 * (1.0 - base) * (1.0 - blend);
}

vec3 overlay(vec3 base, vec3 blend) {
    return vec3(overlayChannel(base.r, blend.r), overlayChannel(base.g, blend.g), overlayChannel(base.b, blend.b));
}

float softLightChannel(float base, float blend) {
    return blend < 0.5
        ? base - (1.0 - 2.0 * blend) * base * (1.0 - base)
        : base + (2.0 * blend - 1.0) * (sqrt(base) - base);
}

vec3 softLight(vec3 base, vec3 blend) {
    return vec3(softLightChannel(base.r, blend.r), softLightChannel(base.g, blend.g), softLightChannel(base.b, blend.b));
}

vec3 colorBurn(vec3 base, vec3 blend) {
    return 1.0 - min(vec3(1.0), (1.0 - base) / max(blend, vec3(0.00001)));
}

void main() {
    vec4 layer = texture2D(u_image, v_texCoord);
    vec4 background = texture2D(u_backgroundImage, v_backgroundTexCoord);
    vec3 base = background.rgb / max(background.a, 0.00001);
    vec3 blend = layer.rgb / max(layer.a, 0.00001);

    vec3 result;
    if (u_blendmode == 1) {
        result = overlay(base, blend);
    } else if (u_blendmode == 2) {
        result = overlay(blend, base);
    } else if (u_blendmode == 3) {
        result = softLight(base, blend);
    } else if (u_blendmode == 4) {
        result = base * blend;
    } else if (u_blendmode == 5) {
        result = min(base, blend);
    } else if (u_blendmode == 6) {
        result = max(base, blend);
    } else if (u_blendmode == 7) {
        result = 1.0 - (1.0 - base) * (1.0 - blend);
    } else if (u_blendmode == 8) {
        result = colorBurn(base, blend);
    } else {
        result = blend;
    }

    vec3 mixed = mix(base, clamp(result, 0.0, 1.0), layer.a * u_alpha);
    gl_FragColor = vec4(mixed * background.a, background.a);
}

// Color lookup table. The LUT image (u_texRes pixels square) holds u_hTileCount x u_vTileCount
// tiles in rows from the top left. Blue selects the tile (interpolated between two tiles), red runs
// to the right and green downwards inside a tile. The result is mixed with the input by
// u_intensity.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

uniform sampler2D u_image;
uniform sampler2D u_lutTexture;
uniform float u_texRes;
uniform float u_hTileCount;
uniform float u_vTileCount;
uniform float u_intensity;

varying vec2 v_texCoord;

vec2 tilePosition(float tile, vec2 tileSize, vec2 inner) {
    float row = floor((tile + 0.5) / u_hTileCount);
    float column = tile - row * u_hTileCount;
    return vec2(column, row) * tileSize + inner;
}

void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    vec3 rgb = clamp(color.rgb / max(color.a, 0.00001), 0.0, 1.0);

    float tiles = u_hTileCount * u_vTileCount;
    float blue = rgb.b * (tiles - 1.0);
    float tile0 = floor(blue);
    float tile1 = min(tile0 + 1.0, tiles - 1.0);

    vec2 tileSize = vec2(1.0 / u_hTileCount, 1.0 / u_vTileCount);
    // Sample pixel centers: red/green 0 hit the first, 1 the last pixel of a tile.
    vec2 inner = (rgb.rg * (u_texRes * tileSize - 1.0) + 0.5) / u_texRes;

    vec3 lut0 = texture2D(u_lutTexture, tilePosition(tile0, tileSize, inner)).rgb;
    vec3 lut1 = texture2D(u_lutTexture, tilePosition(tile1, tileSize, inner)).rgb;
    vec3 result = mix(rgb, mix(lut0, lut1, blue - tile0), u_intensity);

    gl_FragColor = vec4(result * color.a, color.a);
}

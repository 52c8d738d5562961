#version 150
// The channel slider of the colour picker (GridView.RgbGridView): u_r, u_g, u_b = the colour's
// channels 0..255; u_mode = the channel the slider sets, as ColorSliderPanel numbers them
// (0 alpha, 1 red, 2 green, 3 blue). The channel runs 0..1 from left to right.
in vec4 v_color;
in vec2 v_texCoord;
uniform sampler2D u_texture;
uniform float u_r;
uniform float u_g;
uniform float u_b;
uniform int u_mode;
out vec4 fragColor;

void main() {
    vec4 tex = texture(u_texture, v_texCoord);
    vec4 color = vec4(u_r, u_g, u_b, 255.0) / 255.0;
    float t = v_texCoord.x;
    if (u_mode == 0) color.a = t;
    else if (u_mode == 1) color.r = t;
    else if (u_mode == 2) color.g = t;
    else color.b = t;
    fragColor = v_color * tex * color;
}

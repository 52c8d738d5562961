#version 150
// A bar of one HSV component (GridView.ColorGridView): u_h, u_s, u_v = the colour, each 0..1;
// u_mode = the component the bar shows, as LuminancePanel numbers them (4 hue, 6 saturation,
// any other value). The component runs 0..1 from the bottom to the top.
in vec4 v_color;
in vec2 v_texCoord;
uniform sampler2D u_texture;
uniform float u_h;
uniform float u_s;
uniform float u_v;
uniform int u_mode;
out vec4 fragColor;

vec3 hsv(float h, float s, float v) {
    vec3 k = clamp(abs(mod(h * 6.0 + vec3(0.0, 4.0, 2.0), 6.0) - 3.0) - 1.0, 0.0, 1.0);
    return v * mix(vec3(1.0), k, s);
}

void main() {
    vec4 tex = texture(u_texture, v_texCoord);
    float t = 1.0 - v_texCoord.y;
    vec3 color;
    if (u_mode == 4) color = hsv(t, u_s, u_v);
    else if (u_mode == 6) color = hsv(u_h, t, u_v);
    else color = hsv(u_h, u_s, t);
    fragColor = v_color * tex * vec4(color, 1.0);
}

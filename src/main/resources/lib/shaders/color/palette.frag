#version 150
// The saturation/value square of the colour picker (GridView.HeightGridView): u_h = hue 0..1;
// saturation runs left to right, value from the top edge down (v is 1 at the top edge), as
// ColorPointerPad places its pointer and reads touches.
in vec4 v_color;
in vec2 v_texCoord;
uniform sampler2D u_texture;
uniform float u_h;
out vec4 fragColor;

vec3 hsv(float h, float s, float v) {
    vec3 k = clamp(abs(mod(h * 6.0 + vec3(0.0, 4.0, 2.0), 6.0) - 3.0) - 1.0, 0.0, 1.0);
    return v * mix(vec3(1.0), k, s);
}

void main() {
    vec4 tex = texture(u_texture, v_texCoord);
    fragColor = v_color * tex * vec4(hsv(u_h, v_texCoord.x, 1.0 - v_texCoord.y), 1.0);
}

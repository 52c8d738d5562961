#version 150
// The hue bar of the colour picker (LuminancePanel, mode 4 = hue): hue 0 at the bottom, 1 at
// the top (the quad's v is 1 at its top edge, as the slider counts from the bottom), at full
// saturation and value. No uniforms of its own (QuadGridView sets none).
in vec4 v_color;
in vec2 v_texCoord;
uniform sampler2D u_texture;
out vec4 fragColor;

vec3 hsv(float h, float s, float v) {
    vec3 k = clamp(abs(mod(h * 6.0 + vec3(0.0, 4.0, 2.0), 6.0) - 3.0) - 1.0, 0.0, 1.0);
    return v * mix(vec3(1.0), k, s);
}

void main() {
    vec4 tex = texture(u_texture, v_texCoord);
    fragColor = v_color * tex * vec4(hsv(v_texCoord.y, 1.0, 1.0), 1.0);
}

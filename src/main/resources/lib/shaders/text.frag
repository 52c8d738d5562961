#version 150
in vec4 v_color;
in vec2 v_texCoord;
uniform sampler2D u_texture;
out vec4 fragColor;

void main() {
    vec4 color = v_color * texture(u_texture, v_texCoord);
    if (color.a <= 0.0) discard;
    fragColor = color;
}

#version 150
in vec4 v_color;
in vec2 v_texCoord;
out vec4 fragColor;

void main() {
    fragColor = vec4(v_color.rgb * mix(1.0, 0.7, v_texCoord.y), v_color.a);
}

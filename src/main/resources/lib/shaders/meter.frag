#version 150
in vec4 v_color;
in vec4 v_colorOff;
in vec2 v_texCoord;
in vec4 v_valSegCount;
out vec4 fragColor;

void main() {
    float count = max(v_valSegCount.z, 1.0);
    float pos = v_texCoord.y * count;
    float segment = floor(pos);
    // a thin gap between segments
    if (count > 1.0 && fract(pos) > 0.8) discard;
    bool lit = (segment + 0.5) / count <= v_valSegCount.x;
    bool peak = v_valSegCount.y > 0.0 && segment == floor(min(v_valSegCount.y, 0.9999) * count);
    vec4 color = lit || peak ? v_color : v_colorOff;
    if (color.a <= 0.0) discard;
    fragColor = color;
}

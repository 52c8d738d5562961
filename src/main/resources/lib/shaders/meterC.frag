#version 150
in vec4 v_colGon;
in vec4 v_colRon;
in vec4 v_colYon;
in vec2 v_texCoord;
in vec2 v_val;
in vec2 v_start;
out vec4 fragColor;

void main() {
    // shares count from the meter's floor, the quad's v = 1 edge (the UI's y grows downwards)
    float v = 1.0 - v_texCoord.y;
    bool lit = v <= v_val.x;
    bool peak = v_val.y > 0.0 && abs(v - v_val.y) < 0.01;
    if (!lit && !peak) discard;
    vec4 color = v >= v_start.x ? v_colRon : (v >= v_start.y ? v_colYon : v_colGon);
    if (color.a <= 0.0) discard;
    fragColor = color;
}

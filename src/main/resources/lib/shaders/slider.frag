#version 150
in vec2 v_pos;
in vec2 v_size;
in vec4 v_sCol;
in vec4 v_saCol;
in vec4 v_kCol;
in vec3 v_valRot;
out vec4 fragColor;

void main() {
    bool vertical = abs(v_valRot.z - 0.25) < 0.01;
    float w = v_size.x, h = v_size.y;
    // Same inset as the track's knob placement.
    float inset = min(w, h) * 0.5 * min(1.0, w / max(h, 1.0) * 0.15);
    float knob = max(2.0, min(w, h) * 0.12);
    float along = vertical ? h - v_pos.y : v_pos.x;
    float span = vertical ? h : w;
    float at = inset + clamp(v_valRot.x, 0.0, 1.0) * (span - inset * 2.0);
    vec4 color = along <= at ? v_saCol : v_sCol;
    if (abs(along - at) < knob * 0.5 && v_kCol.a > 0.0)
        color = v_kCol;
    if (color.a <= 0.0) discard;
    fragColor = color;
}

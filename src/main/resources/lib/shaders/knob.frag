#version 150
in vec4 v_color;
in vec2 v_pos;
in vec3 v_data;
in vec4 v_sCol;
in vec4 v_mCircleCol;
in vec4 v_capCol1;
in vec4 v_capCol2;
out vec4 fragColor;

const float SWEEP = 4.712389;

void main() {
    float px = 2.0 / max(v_data.x, 1.0);
    float r = length(v_pos);
    // 0 at the start of the 270 degree sweep (bottom left), 1 at its end (bottom right)
    float t = (atan(v_pos.x, -v_pos.y) + SWEEP * 0.5) / SWEEP;
    float value = clamp(v_data.z, 0.0, 1.0);
    vec4 color = vec4(0.0);
    if (r > 0.74 && r < 0.96 && t >= 0.0 && t <= 1.0) {
        color = t <= value ? v_capCol1 : v_sCol;
        color.a *= clamp((0.96 - r) / px, 0.0, 1.0) * clamp((r - 0.74) / px, 0.0, 1.0);
    } else if (r < 0.64) {
        color = r > 0.64 - max(px, 0.04) ? v_mCircleCol : v_color;
        float a = -SWEEP * 0.5 + value * SWEEP;
        vec2 dir = vec2(sin(a), -cos(a));
        float along = dot(v_pos, dir);
        float across = abs(v_pos.x * dir.y - v_pos.y * dir.x);
        if (along > 0.2 && along < 0.58 && across < max(px, 0.05))
            color = v_capCol2;
        color.a *= clamp((0.64 - r) / px, 0.0, 1.0);
    }
    if (color.a <= 0.0) discard;
    fragColor = color;
}

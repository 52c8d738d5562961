#version 150
in vec4 v_color;
in vec4 v_bCol;
in vec2 v_pos;
in vec3 v_size;
in vec4 v_rad;
out vec4 fragColor;

void main() {
    vec2 hs = v_size.xy * 0.5;
    vec2 q = v_pos - hs;
    float r = q.x >= 0.0 ? (q.y >= 0.0 ? v_rad.x : v_rad.y) : (q.y >= 0.0 ? v_rad.w : v_rad.z);
    r = min(r, min(hs.x, hs.y));
    vec2 d = abs(q) - hs + r;
    float dist = length(max(d, 0.0)) + min(max(d.x, d.y), 0.0) - r;
    float inside = clamp(0.5 - dist, 0.0, 1.0);
    if (inside <= 0.0) discard;
    float border = v_size.z > 0.0 ? clamp(dist + v_size.z + 0.5, 0.0, 1.0) : 0.0;
    vec4 color = mix(v_color, v_bCol, border);
    fragColor = vec4(color.rgb, color.a * inside);
}

#version 150
// Slider tracks (ExtendedBatch, also slider-glow): a_ps = corner coordinate and size; a_sCol =
// slot, a_saCol = filled part, a_kCol = knob; a_valRot = progress, fade, orientation (0.25 for a
// vertical track).
in vec3 a_position;
in vec4 a_color;
in vec4 a_ps;
in vec4 a_sCol;
in vec4 a_saCol;
in vec4 a_kCol;
in vec3 a_valRot;
uniform mat4 u_projTrans;
out vec2 v_pos;
out vec2 v_size;
out vec4 v_sCol;
out vec4 v_saCol;
out vec4 v_kCol;
out vec3 v_valRot;

void main() {
    v_size = a_ps.zw;
    v_pos = vec2((1.0 - a_ps.y) * a_ps.z, a_ps.x * a_ps.w);
    v_sCol = a_sCol;
    v_saCol = a_saCol;
    v_kCol = a_kCol;
    v_valRot = a_valRot;
    gl_Position = u_projTrans * vec4(a_position, 1.0);
}

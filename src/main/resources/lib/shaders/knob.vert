#version 150
// Knobs (CircleBatch): a_color = body colour, a_Data0 = width, height, value; a_sCol = slot,
// a_mCircleCol = border, a_capCol1 = value arc, a_capCol2 = pointer.
in vec3 a_position;
in vec4 a_color;
in vec2 a_texCoord0;
in vec3 a_Data0;
in vec4 a_sCol;
in vec4 a_mCircleCol;
in vec4 a_capCol1;
in vec4 a_capCol2;
uniform mat4 u_projTrans;
out vec4 v_color;
out vec2 v_pos;
out vec3 v_data;
out vec4 v_sCol;
out vec4 v_mCircleCol;
out vec4 v_capCol1;
out vec4 v_capCol2;

void main() {
    v_color = a_color;
    v_data = a_Data0;
    v_sCol = a_sCol;
    v_mCircleCol = a_mCircleCol;
    v_capCol1 = a_capCol1;
    v_capCol2 = a_capCol2;
    // -1..1 across the quad, from the corner coordinate
    v_pos = vec2(1.0 - a_texCoord0.y, a_texCoord0.x) * 2.0 - 1.0;
    gl_Position = u_projTrans * vec4(a_position, 1.0);
}

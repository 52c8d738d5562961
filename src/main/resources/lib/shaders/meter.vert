#version 150
// Segment meters (SegmentBatch): a_color = lit colour, a_colorOff = unlit colour;
// a_valSegCount = level, peak hold, segment count, snap step.
in vec3 a_position;
in vec4 a_color;
in vec2 a_texCoord0;
in vec4 a_valSegCount;
in vec4 a_colorOff;
uniform mat4 u_projTrans;
out vec4 v_color;
out vec4 v_colorOff;
out vec2 v_texCoord;
out vec4 v_valSegCount;

void main() {
    v_color = a_color;
    v_colorOff = a_colorOff;
    v_texCoord = a_texCoord0;
    v_valSegCount = a_valSegCount;
    gl_Position = u_projTrans * vec4(a_position, 1.0);
}

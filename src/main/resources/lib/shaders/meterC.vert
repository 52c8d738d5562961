#version 150
// Gradient meters (PolygonBatch): green, yellow and red colours, a_val = level and peak hold,
// a_start = where red and yellow start (shares of the height).
in vec3 a_position;
in vec4 a_colGon;
in vec2 a_texCoord0;
in vec2 a_val;
in vec4 a_colRon;
in vec4 a_colYon;
in vec2 a_start;
uniform mat4 u_projTrans;
out vec4 v_colGon;
out vec4 v_colRon;
out vec4 v_colYon;
out vec2 v_texCoord;
out vec2 v_val;
out vec2 v_start;

void main() {
    v_colGon = a_colGon;
    v_colRon = a_colRon;
    v_colYon = a_colYon;
    v_texCoord = a_texCoord0;
    v_val = a_val;
    v_start = a_start;
    gl_Position = u_projTrans * vec4(a_position, 1.0);
}

#version 150
// Rounded boxes (RadiusBatch): a_size = width, height, border width; a_rad = corner radii
// top right, bottom right, bottom left, top left; a_bCol = border colour.
in vec3 a_position;
in vec4 a_color;
in vec2 a_texCoord0;
in vec3 a_size;
in vec4 a_rad;
in vec4 a_bCol;
uniform mat4 u_projTrans;
out vec4 v_color;
out vec4 v_bCol;
out vec2 v_pos;
out vec3 v_size;
out vec4 v_rad;

void main() {
    v_color = a_color;
    v_bCol = a_bCol;
    v_size = a_size;
    v_rad = a_rad;
    // The corner coordinate runs up the height in u and back along the width in v.
    v_pos = vec2((1.0 - a_texCoord0.y) * a_size.x, a_texCoord0.x * a_size.y);
    gl_Position = u_projTrans * vec4(a_position, 1.0);
}

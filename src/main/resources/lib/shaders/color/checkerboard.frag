#version 150
// The checkerboard under the alpha slider (GridView.SizedGridView): u_width, u_height = the
// view's size, u_gridSize = the side of one square, in the same units.
in vec4 v_color;
in vec2 v_texCoord;
uniform sampler2D u_texture;
uniform float u_width;
uniform float u_height;
uniform float u_gridSize;
out vec4 fragColor;

void main() {
    vec4 tex = texture(u_texture, v_texCoord);
    vec2 cell = floor(vec2(v_texCoord.x * u_width, (1.0 - v_texCoord.y) * u_height) / max(u_gridSize, 1.0));
    float shade = mod(cell.x + cell.y, 2.0) < 1.0 ? 0.8 : 0.6;
    fragColor = v_color * tex * vec4(vec3(shade), 1.0);
}

// Plain stand-in shader: draws the program's geometry in place; the effect's own shading is not written.

attribute vec4 a_Position;
uniform mat4 u_ProjM;
uniform mat4 u_ViewM;
uniform mat4 u_ModelM;
varying vec2 v_TexCoord;

void main() {
    v_TexCoord = a_Position.xy * 0.5 + 0.5;
    gl_Position = u_ProjM * u_ViewM * u_ModelM * a_Position;
}

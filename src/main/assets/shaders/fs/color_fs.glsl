// Plain stand-in shader: draws the program's geometry in its colour; the effect's own shading is not written.

precision mediump float;
uniform vec4 u_Color;
varying vec2 v_TexCoord;

void main() {
    gl_FragColor = u_Color;
}

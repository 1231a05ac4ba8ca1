// Plain stand-in shader: draws the program's geometry in white; the effect's own shading is not written.

precision mediump float;
varying vec2 v_TexCoord;

void main() {
    gl_FragColor = vec4(1.0);
}

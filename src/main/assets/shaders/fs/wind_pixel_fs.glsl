// Plain stand-in shader: draws the program's geometry with its texture; the effect's own shading is not written.

precision mediump float;
uniform sampler2D u_Texture;
varying vec2 v_TexCoord;

void main() {
    gl_FragColor = texture2D(u_Texture, v_TexCoord);
}

// Stand-in for the GL device's driver strings: a Robolectric shadow of android.opengl.GLES20 (and so
// of GLES30, which inherits its static calls). Robolectric's own GLES shadow hands out object names
// and answers every status query as a success; this adds glGetString, which the real driver always
// answers: a device that names no extensions, a GLES 3.0 version and a renderer name.
// Registered for tests and the launcher with robolectric.properties, next to GLDeviceShadow.
package gldevice;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class GLESShadow extends ShadowGLES20 {

    @Implementation
    protected static String glGetString(int name) {
        switch (name) {
            case GLES20.GL_VERSION:
                return "OpenGL ES 3.0 (stand-in)";
            case GLES20.GL_SHADING_LANGUAGE_VERSION:
                return "OpenGL ES GLSL ES 3.00 (stand-in)";
            case GLES20.GL_EXTENSIONS:
                return "";
            default:
                return "GL device stand-in";
        }
    }
}

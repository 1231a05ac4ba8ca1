/*
 * Compiles GLSL shader sources and links them into programs through GLES 2.0. Each method returns
 * the new GL object id, or -1 when creation, compilation or linking fails. On a compile or link
 * failure the driver's info log is written to the debug log and the failed object is deleted.
 * Callers compile a vertex and a fragment shader first, then pass both ids to linkProgram.
 */
package com.norvero.shapicalx.utils;

import android.opengl.GLES20;
import android.util.Log;

public class ShaderUtils {

    public static int linkProgram(int vertexShaderId, int fragmentShaderId) {
        int programId = GLES20.glCreateProgram();
        if (programId == 0) {
            // -1 marks failure in both methods, so callers must test for -1 rather than 0.
            return -1;
        }
        GLES20.glAttachShader(programId, vertexShaderId);
        GLES20.glAttachShader(programId, fragmentShaderId);
        GLES20.glLinkProgram(programId);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A zero link status means linking failed, and the info log explains why.
        if (linkStatus[0] == 0) {
            Log.d("SHADER UTILS", GLES20.glGetProgramInfoLog(programId));
            GLES20.glDeleteProgram(programId);
            return -1;
        }
        return programId;
    }

    public static int compileShader(int type, String shaderCode) {
        final int shaderId = GLES20.glCreateShader(type);

        if (shaderId == 0) {
            return -1;
        }
        GLES20.glShaderSource(shaderId, shaderCode);
        GLES20.glCompileShader(shaderId);

        final int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        // A zero compile status means the source did not compile; the object is deleted and its id
        // is not returned.
        if (compileStatus[0] == 0) {
            Log.d("SHADER UTILS", GLES20.glGetShaderInfoLog(shaderId));
            GLES20.glDeleteShader(shaderId);
            return -1;
        }
        return shaderId;
    }
}

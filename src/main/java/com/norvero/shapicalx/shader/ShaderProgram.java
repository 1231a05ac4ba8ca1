/*
 * Wraps a linked GL ES 2.0 program and caches the locations of the attribute and uniform names
 * given at construction, so that setters look a name up in a map instead of querying GL on each
 * call. The constructor links only when at least one shader handle is not -1, and it caches
 * locations only when linking returns something other than -1. The setters upload to whatever
 * program is current, so use() must come first. A name that was not passed in, or was not found,
 * resolves to -1, and GL ignores a uniform upload to that location.
 */
package com.norvero.shapicalx.shader;

import android.util.Log;

import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.utils.ShaderUtils;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

import static android.opengl.GLES20.*;

public class ShaderProgram {

    private int program = -1;
    private int vertexShader = -1;
    private int fragmentShader = -1;

    public boolean valid = true;   //by default we consider that it's valid


    /**
     * These name-to-location caches are filled once by bindAttributes and bindUniforms, and they
     * stay empty when linking is skipped or fails.
     */
    private Map<String, Integer> attributeLocations;
    private Map<String, Integer> uniformLocations;

    public ShaderProgram(int vertexShader, int fragmentShader, String[] attributes, String[] uniforms) {
        attributeLocations = new HashMap<>();
        uniformLocations = new HashMap<>();

        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;

        if (this.vertexShader != -1 || this.fragmentShader != -1) {
            program = ShaderUtils.linkProgram(this.vertexShader, this.fragmentShader);
            if (program != -1) {
                bindAttributes(attributes);
                bindUniforms(uniforms);
            }
        }
    }

    private int getAttribLocation(String name) {
        return attributeLocations.containsKey(name) ? attributeLocations.get(name) : -1;
    }

    /**
     * Missing names are still stored, with -1, and are only logged, so a misspelt name shows up in
     * the debug log instead of throwing.
     */
    private void bindAttributes(String[] attributes) {
        for (int i = 0; i < attributes.length; i++) {
            int loc = glGetAttribLocation(program, attributes[i]);
            if (loc == -1) {
                Log.d("SHADER", "Attribute '" + attributes[i] + "' not found");
            }
            attributeLocations.put(attributes[i], loc);
        }
    }

    private int getUniformLocation(String name) {
        return uniformLocations.containsKey(name) ? uniformLocations.get(name) : -1;
    }

    private void bindUniforms(String[] uniforms) {
        for (int i = 0; i < uniforms.length; i++) {
            int loc = glGetUniformLocation(program, uniforms[i]);
            if (loc == -1) {
                Log.d("SHADER", "Uniform '" + uniforms[i] + "' not found");
            }
            uniformLocations.put(uniforms[i], loc);
        }
    }

    public void use() {
        glUseProgram(program);
    }

    public void setFloat(String uniformName, float value) {
        glUniform1f(getUniformLocation(uniformName), value);
    }

    public void setVec2(String uniformName, float value1, float value2) {
        glUniform2f(getUniformLocation(uniformName), value1, value2);
    }

    public void setVec3(String uniformName, float value1, float value2, float value3) {
        glUniform3f(getUniformLocation(uniformName), value1, value2, value3);
    }

    public void setVec4(String uniformName, float value1, float value2, float value3, float value4) {
        glUniform4f(getUniformLocation(uniformName), value1, value2, value3, value4);
    }

    public void setInt (String uniformName, int value) {
        glUniform1i(getUniformLocation(uniformName), value);
    }

    public void setTexture(String uniformName, int textureId, int textureHandle) {
        // Units 0 to 3 are activated to match textureId, and any other id activates unit 0, while
        // the sampler uniform still receives textureId.
        switch (textureId) {
            case 0:
                glActiveTexture(GL_TEXTURE0);
                break;
            case 1:
                glActiveTexture(GL_TEXTURE1);
                break;
            case 2:
                glActiveTexture(GL_TEXTURE2);
                break;
            case 3:
                glActiveTexture(GL_TEXTURE3);
                break;
            default:
                glActiveTexture(GL_TEXTURE0);
                break;
        }
        // The bind applies to the unit activated just above, so this order must stay.
        glBindTexture(GL_TEXTURE_2D, textureHandle);
        glUniform1i(getUniformLocation(uniformName), textureId);

    }

    public void setMatrix(String uniformName, TransformMatrix matrix) {
        // Sends one 4x4 matrix from offset 0 of getMatrix without transposing; GL ES 2.0 requires
        // the transpose flag to be false.
        glUniformMatrix4fv(getUniformLocation(uniformName), 1, false,
                matrix.getMatrix(), 0);
    }

    public void setAttribute(String attributeName, FloatBuffer buffer, int vertSize) {
        int location = getAttribLocation(attributeName);
        glEnableVertexAttribArray(location);
        // A stride of 0 means the buffer holds tightly packed vertSize floats per vertex, read
        // from this client-side buffer when drawing.
        glVertexAttribPointer(location, vertSize, GL_FLOAT, false,
                0, buffer);
    }
}

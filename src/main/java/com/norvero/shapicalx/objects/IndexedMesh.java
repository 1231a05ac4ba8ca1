/*
 * Wraps vertex, index and optional texture coordinate arrays in NIO buffers and renders them with
 * glDrawElements. Callers bind attributes through setAttributes before calling draw, because draw
 * only issues the element draw against whatever attributes are currently bound.
 */
package com.norvero.shapicalx.objects;

import android.opengl.GLES20;

import com.norvero.shapicalx.enums.GObjectName;
import com.norvero.shapicalx.history.snapshots.objectSnapshots.GObjectSnapshot;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.utils.Utils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Class for rendering indexed mesh
 */
public class IndexedMesh extends BaseObject {
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private ShortBuffer indexBuffer;
    private int mode = GLES20.GL_TRIANGLES;
    private boolean hasTexCoords = false;

    /**
     * Used only by duplicate, which fills every field itself.
     */
    private IndexedMesh() {

    }

    public IndexedMesh(float[] vertices, short[] indices) {
        vertexBuffer = Utils.createFloatBuffer(vertices);
        indexBuffer = Utils.createShortBuffer(indices);
    }

    public IndexedMesh(float[] vertices, short[] indices, float[] texCoords) {
        this(vertices, indices);
        texCoordBuffer = Utils.createFloatBuffer(texCoords);
        hasTexCoords = true;
    }

    public IndexedMesh(float[] vertices, short[] indices, int mode) {
        this(vertices, indices);
        this.mode = mode;
    }

    @Override
    public void draw() {
        // The index count is the buffer's limit, and indices are read as unsigned shorts, so a
        // mesh can address at most 65536 vertices.
        GLES20.glDrawElements(mode, indexBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    @Override
    public GObjectSnapshot getSnapshot() {
        return null;
    }

    @Override
    public void setAttributes(ShaderProgram shader) {
        // Each position is two floats (x, y); texture coordinates are bound only when the texture
        // constructor was used.
        shader.setAttribute("a_Position", vertexBuffer, 2);
        if (hasTexCoords)
            shader.setAttribute("a_TexCoord", texCoordBuffer, 2);
    }

    /**
     * Replaces positions only; the index buffer is kept, so the new array must still cover every
     * index it refers to.
     */
    public void setVertices(float[] vertices) {
        vertexBuffer = Utils.createFloatBuffer(vertices);
    }

    @Override
    public BaseObject duplicate() {
        IndexedMesh copy = new IndexedMesh();
        copy.getPosition().set(position);
        // Buffer duplicates share content with the original but have their own position and limit,
        // so the copy reads the same vertex data.
        copy.vertexBuffer = vertexBuffer.duplicate();
        copy.indexBuffer = indexBuffer.duplicate();
        if (hasTexCoords)
            copy.texCoordBuffer = texCoordBuffer.duplicate();
        copy.mode = mode;
        copy.hasTexCoords = hasTexCoords;
        return copy;
    }

    @Override
    public GObjectName getObjectName() {
        return GObjectName.ANY;
    }
}

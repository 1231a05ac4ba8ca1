/*
 * Draws a ShapeBase with GLES20 from buffers the shape already holds, chosen by fill mode: stroke
 * uses vertex, normal, miter and index buffers, other modes only vertices and indices. The buffers
 * are fetched only when setFillMode changes the mode, so a fill mode must be set before
 * setAttributes or draw. setShape clears the mode so the next setFillMode fetches from the new
 * shape.
 */
package com.norvero.shapicalx.objects;

import android.opengl.GLES20;

import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.GObjectName;
import com.norvero.shapicalx.history.snapshots.objectSnapshots.GObjectSnapshot;
import com.norvero.shapicalx.history.snapshots.objectSnapshots.ShapeGObjSnapshot;
import com.norvero.shapicalx.shader.ShaderProgram;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ShapeGObject extends BaseObject {
    private ShapeBase shape;
    /**
     * True when the shape is a Shape rather than another ShapeBase kind.
     */
    private boolean plainShape;

    protected FloatBuffer vertices;
    protected FloatBuffer normals;
    protected FloatBuffer miters;
    protected ShortBuffer indices;
    protected FillMode fillMode;

    protected ShapeGObject() {}

    public ShapeGObject(ShapeBase shape) {
        this.shape = shape;
        plainShape = this.shape instanceof Shape;
    }

    private void updateBuffers() {
        if (fillMode == FillMode.STROKE) {
            vertices = shape.getStrokeVerticesBuffer();
            normals = shape.getStrokeNormalsBuffer();
            miters = shape.getStrokeMitersBuffer();
            indices = shape.getStrokeIndicesBuffer();
        } else {
            vertices = shape.getSolidVerticesBuffer();
            normals = null;
            miters = null;
            indices = shape.getSolidIndicesBuffer();
        }
    }

    @Override
    public void draw() {
        // The index count comes from the buffer's limit; indices are unsigned shorts.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.limit(), GLES20.GL_UNSIGNED_SHORT, indices);
    }

    @Override
    public void setAttributes(ShaderProgram program) {
        if (fillMode == FillMode.STROKE) {
            program.setAttribute("a_Position", vertices, 2);
            program.setAttribute("a_Normal", normals, 2);
            program.setAttribute("a_Miter", miters, 2);
        } else {
            program.setAttribute("a_Position", vertices, 2);
        }
    }

    public void setFillMode(FillMode fillMode) {
        // Setting the same mode again skips the buffer fetch.
        if (this.fillMode != fillMode) {
            this.fillMode = fillMode;
            updateBuffers();
        }
    }

    public void setShape(ShapeBase shape) {
        this.shape = shape;
        plainShape = this.shape instanceof Shape;
        // Null differs from any mode, so the next setFillMode refetches even if it repeats the old
        // mode.
        fillMode = null;
    }

    @Override
    public BaseObject duplicate() {
        // The copy shares the same shape and its buffers; setting its fill mode fetches them.
        ShapeGObject toReturn = new ShapeGObject(shape);

        toReturn.getPosition().set(this.position);
        toReturn.setFillMode(fillMode);
        return toReturn;
    }

    @Override
    public GObjectName getObjectName() {
        return GObjectName.SHAPE;
    }

    public FillMode getFillMode() {
        return fillMode;
    }

    @Override
    public GObjectSnapshot getSnapshot() {
        return new ShapeGObjSnapshot(this);
    }

    public ShapeBase getShape() { return shape; }

    public boolean isPlainShape() {
        return plainShape;
    }
}

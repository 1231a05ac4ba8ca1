/*
 * Wraps a 16-float column-major matrix and applies android.opengl.Matrix operations to it for 2D
 * and 3D transforms. Static factories build identity, scaling, perspective and orthographic
 * matrices; instance methods either multiply into the current matrix or replace it, and transform
 * applies it to a Point2f.
 */
package com.norvero.shapicalx.data;

import android.opengl.Matrix;

public class TransformMatrix {

    /**
     * Public and shared by every user, so calling a mutator on it changes it everywhere.
     */
    public static TransformMatrix identity = createIdentity();

    /**
     * Starts as all zeros, not identity, so a plain new TransformMatrix must get reset before
     * rotate, scale or translate, which multiply into the current contents.
     */
    private float[] matrix = new float[16];

    public TransformMatrix() {
    }

    public void rotate(float angle, float x, float y, float z){
        // Multiplies onto the current matrix, while rotateX, rotateY and rotateZ overwrite the
        // whole matrix with a single rotation.
        Matrix.rotateM(matrix, 0, angle, x, y, z);
    }

    public void rotateX(float angle){
        Matrix.setRotateM(matrix, 0, angle, 1f, 0, 0);
    }

    public void rotateY(float angle){
        Matrix.setRotateM(matrix, 0, angle, 0, 1f, 0);
    }

    public void rotateZ(float angle){
        Matrix.setRotateM(matrix, 0, angle, 0, 0, 1f);
    }

    public static TransformMatrix scaling(float xScale, float yScale, float zScale){
        TransformMatrix result = createIdentity();
        Matrix.scaleM(result.matrix, 0, xScale, yScale, zScale);
        return result;
    }

    public void scale(float xScale, float yScale, float zScale){
        Matrix.scaleM(matrix, 0, xScale, yScale, zScale);
    }

    public static TransformMatrix perspective(float fov, float ratio, float nearPlane, float farPlane){
        // perspectiveM writes all 16 entries, so starting from zeros is enough, and the same holds
        // for orthoM below.
        TransformMatrix result = new TransformMatrix();
        Matrix.perspectiveM(result.matrix, 0, fov, ratio, nearPlane, farPlane);
        return result;
    }

    public static TransformMatrix ortho(float left, float right, float bottom, float top, float nearPlane, float farPlane){
        TransformMatrix result = new TransformMatrix();
        Matrix.orthoM(result.matrix, 0, left, right, bottom, top, nearPlane, farPlane);
        return result;
    }

    public void lookAt(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ, float upX, float upY, float upZ){
        // Replaces the matrix with a view transform rather than combining with it.
        Matrix.setLookAtM(matrix, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }

    public void translate(float dx, float dy, float dz){
        Matrix.translateM(matrix, 0, dx, dy, dz);
    }

    public void reset(){
        Matrix.setIdentityM(matrix, 0);
    }

    public void transform(Point2f p){
        // Treats the point as (x, y, 0, 1); the resulting w is not divided out, so a perspective
        // matrix gives undivided coordinates.
        float[] v = new float[]{p.x, p.y, 0f, 1f};
        float[] result = new float[4];
        Matrix.multiplyMV(result, 0, matrix, 0, v, 0);
        p.set(result[0], result[1]);
    }

    public static TransformMatrix createIdentity(){
        TransformMatrix result = new TransformMatrix();
        Matrix.setIdentityM(result.matrix, 0);
        return  result;
    }

    public float[] getMatrix() {
        // Returns the backing array itself, so writes to it change this matrix.
        return matrix;
    }

}

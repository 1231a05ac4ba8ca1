/*
 * Holds references to three Point2f vertices, storing the given objects as they are.
 */
package com.norvero.shapicalx.data;

public class Triangle {

    public Point2f vertexA;
    public Point2f vertexB;
    public Point2f vertexC;

    public Triangle(Point2f vertexA, Point2f vertexB, Point2f vertexC) {
        this.vertexA = vertexA;
        this.vertexB = vertexB;
        this.vertexC = vertexC;
    }
}

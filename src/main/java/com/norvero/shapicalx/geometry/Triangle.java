/*
 * Triangle of three points, stored with its vertices in counterclockwise order (y up) unless
 * degenerate, plus neighbour references that clone copies. contains gives the strict
 * point-in-triangle test the ear clipper uses, and equals compares vertex sets regardless of
 * order.
 */
package com.norvero.shapicalx.geometry;

public class Triangle implements Cloneable {
	
	protected Point vertexA;
	protected Point vertexB;
	protected Point vertexC;
	
	protected Triangle neighborAB; // соседний треугольник по ребру AB
	protected Triangle neighborBC; // соседний треугольник по ребру CB
	protected Triangle neighborCA; // соседний треугольник по ребру CA

	public Triangle(Point a, Point b, Point c) {
		vertexA = a;
		vertexB = b;
		vertexC = c;
		neighborAB = neighborBC = neighborCA = null;
		
		// Same shoelace sum as EarClipper.isClockwiseOrder; a positive sum means clockwise, and
		// swapping A and B reverses it. For (0,0),(0,1),(1,0) the sum is 1, giving A=(0,1),
		// B=(0,0), C=(1,0).
		if((vertexB.getX() - vertexA.getX()) * (vertexB.getY() + vertexA.getY()) + (vertexC.getX() - vertexB.getX()) * (vertexC.getY() + vertexB.getY()) + (vertexA.getX() - vertexC.getX()) * (vertexA.getY() + vertexC.getY()) > 0) {
				Point tPoint = vertexA;
			vertexA = vertexB;
			vertexB = tPoint;
		}
	}

	public Point getVertexA() {
		return vertexA;
	}

	public boolean contains(Point p) {
		return containsPoint(p, true);
	}
	
	/**
	 * With true, p must lie strictly on the same side of all three edges, so points on an edge or
	 * corner are outside; with false, zero cross products are allowed, so the boundary counts as
	 * inside. Both branches accept either winding.
	 */
	public boolean containsPoint(Point p, boolean counterClockwise) {
		if (counterClockwise) {
			boolean b1 = Point.isCounterClockwise(vertexA, vertexB, p);
			boolean b2 = Point.isCounterClockwise(vertexB, vertexC, p);
			boolean b3 = Point.isCounterClockwise(vertexC, vertexA, p);
			if (b1 && b2 && b3)
				return true;
			
			b1 = Point.isClockwise(vertexA, vertexB, p);
			b2 = Point.isClockwise(vertexB, vertexC, p);
			b3 = Point.isClockwise(vertexC, vertexA, p);
			
			return b1 && b2 && b3;
		} else {
			boolean b1 = !Point.isClockwise(vertexA, vertexB, p);
			boolean b2 = !Point.isClockwise(vertexB, vertexC, p);
			boolean b3 = !Point.isClockwise(vertexC, vertexA, p);
			if (b1 && b2 && b3)
				return true;
			
			b1 = !Point.isCounterClockwise(vertexA, vertexB, p);
			b2 = !Point.isCounterClockwise(vertexB, vertexC, p);
			b3 = !Point.isCounterClockwise(vertexC, vertexA, p);
			
			return b1 && b2 && b3;
		}
	}
	
	public Point getVertexB() {
		return vertexB;
	}

	public Point getVertexC() {
		return vertexC;
	}
	
	@Override
	public Object clone() {
		// The constructor sees an already counterclockwise or degenerate order and leaves it
		// unchanged.
		Triangle t = new Triangle(vertexA, vertexB, vertexC);
		t.neighborCA = neighborCA;
		t.neighborAB = neighborAB;
		t.neighborBC = neighborBC;
		
		return t;
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Triangle)) {
			return false;
		}
		
		Triangle otherTriangle = (Triangle)o;
		
		// True when the vertex sets match under any of the three rotations or three reflections.
		return 	getVertexA().equals(otherTriangle.getVertexA()) && getVertexB().equals(otherTriangle.getVertexB()) && getVertexC().equals(otherTriangle.getVertexC()) ||
				getVertexA().equals(otherTriangle.getVertexB()) && getVertexB().equals(otherTriangle.getVertexC()) && getVertexC().equals(otherTriangle.getVertexA()) ||
				getVertexA().equals(otherTriangle.getVertexC()) && getVertexB().equals(otherTriangle.getVertexA()) && getVertexC().equals(otherTriangle.getVertexB()) ||
				
				getVertexA().equals(otherTriangle.getVertexC()) && getVertexB().equals(otherTriangle.getVertexB()) && getVertexC().equals(otherTriangle.getVertexA()) ||
				getVertexA().equals(otherTriangle.getVertexB()) && getVertexB().equals(otherTriangle.getVertexA()) && getVertexC().equals(otherTriangle.getVertexC()) ||
				getVertexA().equals(otherTriangle.getVertexA()) && getVertexB().equals(otherTriangle.getVertexC()) && getVertexC().equals(otherTriangle.getVertexB());
	}
}

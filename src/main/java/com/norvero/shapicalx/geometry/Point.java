/*
 * Immutable 2D point with orientation tests for three points.
 */
package com.norvero.shapicalx.geometry;

public class Point {
	/**
	 * Coordinates are NaN, and NaN never equals itself, so INVALID.equals(INVALID) is false.
	 */
	public static final Point INVALID = new Point(Double.NaN, Double.NaN);
	
	private final double x;
	private final double y;
	
	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public static boolean isCounterClockwise(Point A, Point B, Point C) {
		return cross(A, B, C) > 0;
	}
	
	public static boolean isClockwise(Point A, Point B, Point C) {
		return cross(A, B, C) < 0;
	}
	
	// by 2S(ABC)
	private static double cross(Point A, Point B, Point C) {
		// Positive means A, B, C turn counterclockwise with y up: A(0,0), B(1,0), C(0,1) give 1*1
		// - 0*0 = 1; collinear points give 0, which neither test accepts.
		double x1 = B.getX() - A.getX();
		double y1 = B.getY() - A.getY();
		double x2 = C.getX() - A.getX();
		double y2 = C.getY() - A.getY();
		return x1 * y2 - x2 * y1; 
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Point))
			return false;
		
		Point p = (Point)o;
		
		return getX() == p.getX() && getY() == p.getY();
	}
	
	@Override
	public String toString() {
		return "(" + getX() + ", " + getY() + ")";
	}
}

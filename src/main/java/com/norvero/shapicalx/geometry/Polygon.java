/*
 * Ordered vertex list; getPoint returns null for an out-of-range index rather than throwing.
 */
package com.norvero.shapicalx.geometry;

import java.util.ArrayList;

public class Polygon implements Cloneable {
	
	private ArrayList<Point> points;
	
	public Polygon() {
		points = new ArrayList<Point>();
	}
	
	public Polygon(ArrayList<Point> points) {
		// Copies the list, so later changes to the caller's list do not affect this polygon; the
		// Point objects are shared.
		this.points = (ArrayList<Point>)points.clone();
	}
	
	public int size() {
		return points.size();
	}
	
	public Point getPoint(int i) {
		if (i >= 0 && i < size())
			return points.get(i);
		else
			return null;
	}
	
	@Override
	public Object clone() {
		Polygon result = new Polygon();
		result.points = (ArrayList<Point>)points.clone();
		return result;
	}
}

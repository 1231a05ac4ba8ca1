/*
 * Triangulates a polygon by ear clipping, keeping its vertices in one ring and the vertices that
 * are ears in a second ring of node references. computeEars fills the ear ring once the winding is
 * known; each clipEar removes the head ear, returns its triangle and re-checks the two
 * neighbouring vertices.
 */
package com.norvero.shapicalx.geometry;

public class EarClipper {
	private CircularList<Point>	vertices;
	private CircularList<CircularList<Point>.Node>	ears;
	private boolean	clockwise;
	
	public EarClipper() {
		vertices = new CircularList<Point>();
		ears = new CircularList<CircularList<Point>.Node>();
	}
	
	public EarClipper(Polygon pg) {
		this();
		// Adding from the last index down makes point 0 the head, and next follows index order,
		// because add prepends.
		for (int i = pg.size() - 1; i >= 0; --i)
			vertices.add(pg.getPoint(i));
		computeEars();
	}
	
	private boolean isConvex(CircularList<Point>.Node ver, boolean clockwise) {
		return Point.isCounterClockwise(ver.prev.value, ver.value, ver.next.value) ^ clockwise;
	}
	
	private boolean isEar(CircularList<Point>.Node ver, boolean clockwise) {
		if (!isConvex(ver, clockwise))
			return false;
		
		Triangle triangle = new Triangle(ver.prev.value, ver.value, ver.next.value);

		// The triangle's own corners give a zero cross product and never count as inside, since
		// contains is strict.
		CircularList<Point>.Node curPoint = vertices.getHead();
		do {
			if (triangle.contains(curPoint.value))
				return false;
			curPoint = curPoint.next;
		} while (curPoint != vertices.getHead());
		return true;
	}
	
	public final void computeEars() {
		if (vertices.getHead() == null)
			return;
		clockwise = isClockwiseOrder();
		CircularList<Point>.Node cur = vertices.getHead().prev;
		do {
			if (isEar(cur, clockwise))
				ears.add(cur);
			cur = cur.prev;
		} while (cur != vertices.getHead().prev);
	}
	
	/**
	 * Shoelace sign: for (0,0),(1,0),(1,1),(0,1) the sum is -2, so that order is not clockwise.
	 */
	public boolean isClockwiseOrder() {
		CircularList<Point>.Node first = vertices.getHead();
		double sum = 0.0;
		do {
			sum += (first.next.value.getX() - first.value.getX()) * (first.next.value.getY() + first.value.getY());
			first = first.next;
		} while (first != vertices.getHead());
		
		return sum > 0.0;
	}
	
	public Triangle clipEar() {
		CircularList<Point>.Node a = ears.getHead().value.prev;
		CircularList<Point>.Node b = ears.getHead().value.next;
		Triangle res = new Triangle(a.value, ears.getHead().value.value, b.value);
		
		ears.getHead().value.unlink();
		ears.getHead().unlink();
		
		if (isConvex(a, clockwise)) {
			if (a == ears.getHead().prev.value) {
				if (!isEar(ears.getHead().prev.value, clockwise))
					ears.getHead().prev.unlink();
			} else {
				if (isEar(a, clockwise)) {
					ears.add(a);
					// add made a the head; moving the head on puts a at the back of the ring,
					// keeping the next ear first.
					ears.removeHead();
				}
			}
		}
		
		if (isConvex(ears.getHead().value, clockwise)) {
			if (b == ears.getHead().value) {
				if (!isEar(ears.getHead().value, clockwise))
					ears.getHead().unlink();
			} else {
				// Here add makes b the head, so b is clipped on the next call.
				if (isEar(b, clockwise))
					ears.add(b);
			}
		}
		
		return res;
	}
}

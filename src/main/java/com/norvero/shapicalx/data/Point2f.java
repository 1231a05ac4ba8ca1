package com.norvero.shapicalx.data;

import com.norvero.shapicalx.geometry.Point;

import java.io.Serializable;

/**
 * A mutable 2D point or vector of floats. The verbs (set, add, sub, mult, div, normalize) change
 * this point and return it; the past forms (added, subed, multed, normalized, copy) return a new one.
 */
public class Point2f implements Serializable {
    private static final long serialVersionUID = 1L;

    public float x;
    public float y;

    public Point2f() {
    }

    public Point2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Point2f(Point2f p) {
        this(p.x, p.y);
    }

    public Point2f set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Point2f set(Point2f p) {
        return set(p.x, p.y);
    }

    public Point2f add(float x, float y) {
        return set(this.x + x, this.y + y);
    }

    public Point2f add(Point2f p) {
        return add(p.x, p.y);
    }

    public Point2f sub(float x, float y) {
        return set(this.x - x, this.y - y);
    }

    public Point2f sub(Point2f p) {
        return sub(p.x, p.y);
    }

    public Point2f mult(float s) {
        return set(x * s, y * s);
    }

    public Point2f mult(float x, float y) {
        return set(this.x * x, this.y * y);
    }

    public Point2f div(float x, float y) {
        return set(this.x / x, this.y / y);
    }

    public Point2f div(float s) {
        return div(s, s);
    }

    /**
     * Scales this vector to length 1; a zero vector stays as it is.
     */
    public Point2f normalize() {
        float length = length();
        return length == 0 ? this : div(length);
    }

    public Point2f added(float x, float y) {
        return copy().add(x, y);
    }

    public Point2f added(Point2f p) {
        return copy().add(p);
    }

    public Point2f subed(Point2f p) {
        return copy().sub(p);
    }

    public Point2f subed(float x, float y) {
        return copy().sub(x, y);
    }

    public Point2f multed(float s) {
        return copy().mult(s);
    }

    public Point2f normalized() {
        return copy().normalize();
    }

    public Point2f copy() {
        return new Point2f(this);
    }

    public float distance(float x, float y) {
        return (float) Math.hypot(this.x - x, this.y - y);
    }

    public float distance(Point2f p) {
        return distance(p.x, p.y);
    }

    public float length() {
        return (float) Math.hypot(x, y);
    }

    /**
     * Angle of this vector from the x axis, in degrees from -180 to 180, growing from x towards y.
     */
    public float angle() {
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * Signed angle in degrees, -180 to 180, that turns p onto this vector; positive turns from x
     * towards y.
     */
    public float angle(Point2f p) {
        return (float) Math.toDegrees(Math.atan2(p.cross(this), p.x * x + p.y * y));
    }

    public float cross(Point2f p) {
        return x * p.y - y * p.x;
    }

    /**
     * True when p lies within radius r of this point.
     */
    public boolean inRadius(float r, Point2f p) {
        return distance(p) <= r;
    }

    /**
     * Same coordinates as another Point2f or a geometry Point. The hash stays the object's own:
     * points are map keys (Segments' nodes) that are moved after they are put in.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Point2f) {
            return x == ((Point2f) o).x && y == ((Point2f) o).y;
        }
        if (o instanceof Point) {
            return x == ((Point) o).getX() && y == ((Point) o).getY();
        }
        return false;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}

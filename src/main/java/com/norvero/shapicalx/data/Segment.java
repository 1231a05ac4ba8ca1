/*
 * Represents a 2D line segment between two Point2f ends, with the geometry the grid and shape code
 * relies on: angle between segments, segment–segment intersection, line–circle intersection and a
 * unit normal. It round-trips through a map keyed "p1" and "p2", and Java serialization is routed
 * through SerializationProxy via writeReplace.
 */
package com.norvero.shapicalx.data;

import com.norvero.shapicalx.serialization.SerializableEntity;
import com.norvero.shapicalx.serialization.SerializationProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Segment implements Serializable, SerializableEntity {

    /**
     * Threshold below which the cross product of the two directions counts as zero, meaning the
     * segments are parallel.
     */
    private static final float EPSILON = 0.0001f;
    private static final String P1 = "p1";
    private static final String P2 = "p2";

    public Point2f p1;
    public Point2f p2;

    private static final long serialVersionUID = 6756894584529472452L;

    public Segment(Point2f p1, Point2f p2) {
        this.p1 = p1;
        this.p2 = p2;
    }

    /**
     * Reads the same keys getData writes; the values must already be Point2f objects.
     */
    public Segment(Map<String, Object> data) {
        p1 = (Point2f) data.get(P1);
        p2 = (Point2f) data.get(P2);
    }

    public float angle(Segment otherSegment){
        float angle1 = (float) Math.atan2(p1.y - p2.y, p1.x - p2.x);
        float angle2 = (float) Math.atan2(otherSegment.p1.y - otherSegment.p2.y, otherSegment.p1.x - otherSegment.p2.x);
        // Java's % keeps the sign, so the value lies between -360 and 360 before folding, for
        // example 170° minus -170° gives 340, which folds to -20.
        float result = (float) Math.toDegrees(angle1 - angle2) % 360;

        //The result should be between -180 and 180
        if (result < -180) {
            result += 360;
        }
        if (result > 180) {
            result -= 360;
        }
        return result;
    }

    // Intersects the segment's line with the circle; returns the midpoint of the intersection points
    public Point2f circleIntersection(Point2f c, float r) {
        // Solves a*t^2 + b*t + cc = 0 for points p1 + t*(p2 - p1) at distance r from c; a is the
        // squared length, so a near-zero-length segment returns null.
        float a = (p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y);
        float b = 2 * ((p1.x - c.x) * (p2.x - p1.x) + (p1.y - c.y) * (p2.y - p1.y));
        float cc = (p1.x - c.x) * (p1.x - c.x) + (p1.y - c.y) * (p1.y - c.y) - r * r;
        float deter = b * b - 4 * a * cc;
        if ((a <= 1e-7) || (deter < 0)) {
            return null;
        }
        // A zero discriminant means the line touches the circle at one point.
        if (deter == 0) {
            float t = -b / (2 * a);
            return new Point2f(p1.x + t * (p2.x - p1.x), p1.y + t * (p2.y - p1.y));
        }
        double e = Math.sqrt(deter);
        // t1 and t2 are not clamped to 0..1, so the points can lie on the line beyond the
        // segment's ends.
        float t1 = (float) ((-b + e) / (2 * a));
        float t2 = (float) ((-b - e) / (2 * a));
        Point2f result = new Point2f(p1.x + t1 * (p2.x - p1.x), p1.y + t1 * (p2.y - p1.y));
        result.add(p1.x + t2 * (p2.x - p1.x), p1.y + t2 * (p2.y - p1.y));
        result.div(2);
        return result;
    }

    @Override
    public String getClassName(){
        return Segment.class.getName();
    }

    @Override
    public HashMap<String, Object> getData() {
        HashMap<String, Object> result = new HashMap<>();
        result.put(P1, p1);
        result.put(P2, p2);
        return result;
    }

    public Point2f intersection(Segment s2){

        // Directions of both segments; an intersection satisfies p1 + t1*v1 = s2.p1 + t2*v2.
        Point2f v1 = p2.subed(p1);
        Point2f v2 = s2.p2.subed(s2.p1);

        final float D = v1.cross(v2);
        final float D2 = s2.p1.subed(p1).cross(v1);

        // Both this check and the next return null whenever the directions are parallel, so
        // overlapping collinear segments yield no point.
        if(Math.abs(D) < EPSILON && Math.abs(D2) < EPSILON){
            return null;
        }

        if(Math.abs(D) < EPSILON && !(Math.abs(D2) < EPSILON)){
            return null;
        }

        final Point2f V = s2.p1.subed(p1);
        // Cross products solve the two-unknown system: t1 is the position along this segment and
        // t2 the position along s2.
        final float t1 = V.cross(v2) / D;
        final float t2 = V.cross(v1) / D;
        // Both parameters must fall in 0..1, so ends touching count as an intersection.
        if(Math.abs(D) < EPSILON || t1 < 0 || t1 > 1 || t2 < 0 || t2 > 1){
            return null;
        }

        return p1.added(v1.mult(t1));
    }

    public Point2f normal() {
        Point2f subtracted = vector();
        // Turns the direction a quarter turn counterclockwise and scales it to unit length, for
        // example direction (2, 0) gives (0, 1).
        return new Point2f(-subtracted.y, subtracted.x).normalize();
    }

    @Override
    public String toString() {
        return "p1: " + p1.toString() + "; p2: " + p2.toString();
    }

    public Point2f vector(){
        return p2.subed(p1);
    }

    /**
     * Java serialization writes the proxy in place of this object.
     */
    protected Object writeReplace() {
        return new SerializationProxy(this);
    }

}

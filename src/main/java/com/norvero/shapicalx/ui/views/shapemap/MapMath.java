/*
 * Static geometry and easing helpers for the map view. They convert points between Cartesian and
 * polar form, find the angle of a direction vector, and give cubic and quadratic easing curves in
 * the usual (time, start, change, duration) form. The point classes are plain holders with
 * package-visible fields.
 */
package com.norvero.shapicalx.ui.views.shapemap;

public class MapMath {

    public static class Point3F {
        float x;
        float y;
        float z;
    }

    public static class CartesianPoint {
        float x;
        float y;
        float z;
    }

    public static class PolarPoint {
        float angle;
        float radius;
    }

    /**
     * Gives the angle in radians of the vector (dx, dy) from atan(dy/dx), adding π when dx is
     * negative; (-1, 1) gives -π/4 + π = 3π/4. Vertical vectors give π/2 or 3π/2 and the zero
     * vector gives 0.
     */
    static public double polarAngle(float dx, float dy) {
        double a;
        double l;
        if (dx > 0) {
            l = (double) dy/dx;
            a = Math.atan(l);
        }
        else if (dx > 0 && dy < 0) {
            l = (double) dy/dx;
            a = (float) Math.atan(l) + 2*Math.PI;
        }
        else if (dx < 0) {
            l = (double) dy/dx;
            a = (float) Math.atan(l) + Math.PI;
        }
        else if (dx == 0 && dy > 0) {
            return (float) Math.PI/2;
        }
        else if (dx == 0 && dy < 0) {
            return 3*(float) Math.PI/2f;
        }
        else {
            return 0;
        }
        return (float) a;
    }

    public static CartesianPoint toCartesian(float radius, float alpha) {
        CartesianPoint point = new CartesianPoint();
        // alpha is in radians; z keeps its default of 0.
        point.x = (float) (radius * Math.cos(alpha));
        point.y = (float) (radius * Math.sin(alpha));
        return point;
    }

    public static PolarPoint toPolar(float x, float y) {
        float radius = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        // atan2 gives an angle in [-π, π], so the angle comes out negative below the x axis.
        float alpha = (float) Math.atan2(y, x);

        PolarPoint point = new PolarPoint();
        point.radius = radius;
        point.angle = alpha;
        return point;
    }

    /**
     * t is scaled to 0..1 and shifted by -1, so the curve returns b at t=0 and b+c at t=d; at
     * t=d/2 it gives b + 0.875c.
     */
    public static float easeOutCubic(float t, float b, float c, float d) {
        t /= d;
        t--;
        return c*(t*t*t + 1) + b;
    }

    /**
     * The first half of d accelerates and the second decelerates; both halves meet at b + c/2 when
     * t = d/2.
     */
    public static float easeInOutCubic(float t, float b, float c, float d) {
        t /= d/2;
        if (t < 1) return c/2*t*t*t + b;
        t -= 2;
        return c/2*(t*t*t + 2) + b;
    }

    public static float easeOutQuad(float t, float b, float c, float d) {
        // At t = d/2 this gives -c·0.5·(-1.5) + b = b + 0.75c.
        t /= d;
        return -c * t*(t-2) + b;
    }
}

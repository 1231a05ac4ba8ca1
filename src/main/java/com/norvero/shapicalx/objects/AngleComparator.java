/*
 * Compares integer keys by the atan2 angle, from -π to π about the origin, of the Point2f each key
 * maps to.
 */
package com.norvero.shapicalx.objects;

import com.norvero.shapicalx.data.Point2f;

import java.util.Comparator;
import java.util.Map;

// orders point indices by descending polar angle of their points
class AngleComparator implements Comparator<Integer> {
    final Segments segments;
    final Map points;

    AngleComparator(Segments segments, Map points){
        this.segments = segments;
        this.points = points;
    }

    @Override
    public int compare(Integer a, Integer b){
        Point2f p_a = (Point2f) points.get(a);
        Point2f p_b = (Point2f) points.get(b);

        float a_angle = (float) Math.atan2((double) p_a.y, (double) p_a.x);
        float b_angle = (float) Math.atan2((double) p_b.y, (double) p_b.x);

        // Larger angle first, e.g. 1.5 rad sorts before 0.2 rad; each compared key must be in the
        // map.
        return a_angle < b_angle ? 1 : a_angle > b_angle ? -1 : 0;
    }
}

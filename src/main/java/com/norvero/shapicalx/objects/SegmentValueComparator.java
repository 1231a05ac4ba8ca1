/*
 * Orders segments by the Float each maps to in a raw map, largest first.
 */
package com.norvero.shapicalx.objects;

import com.norvero.shapicalx.data.Segment;

import java.util.Comparator;
import java.util.Map;

class SegmentValueComparator implements Comparator<Segment> {

    final Segments segments;
    final Map data;

    SegmentValueComparator(Segments segments, Map data){
        this.segments = segments;
        this.data = data;
    }

    @Override
    public int compare(Segment a, Segment b){
        float a_delta = (Float) data.get(a);
        float b_delta = (Float) data.get(b);

        float a_param = a_delta;
        float b_param = b_delta;

        // E.g. values 0.8 and 0.3 put the 0.8 segment first; a segment without an entry fails when
        // unboxing null.
        return a_param < b_param ? 1 : a_param > b_param ? -1 : 0;
    }
}

/*
 * Captures a segment graph for serialization: the segment list, a map from each endpoint to its
 * segments, and an integer-keyed spatial map. Each is copied into fresh containers at
 * construction, so later edits to the source lists and maps leave the snapshot unchanged.
 */
package com.norvero.shapicalx.objects;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Segment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Class for saving segments data in serialized form
 */

public class SegmentsSnapshot implements Serializable {
    private List<Segment> _segments;
    private Map<Point2f, List<Segment>> _nodes;
    private Map<Integer, LinkedList<Segment>> _spatialMap;

    public SegmentsSnapshot(List<Segment> segments, Map<Point2f, List<Segment>> nodes,
                            Map<Integer, LinkedList<Segment>> spatialMap) {
        // The copies are shallow: the lists and maps are new, but the Segment and Point2f objects
        // are the same instances as in the source.
        _segments = new ArrayList<>(segments);
        _nodes = new HashMap<>();
        for (Map.Entry<Point2f, List<Segment>> entry : nodes.entrySet())
            _nodes.put(entry.getKey(), new LinkedList<>(entry.getValue()));
        _spatialMap = new HashMap<>();
        for (Map.Entry<Integer, LinkedList<Segment>> entry : spatialMap.entrySet())
            _spatialMap.put(entry.getKey(), new LinkedList<>(entry.getValue()));
    }

    public Map<Point2f, List<Segment>> getNodes() {
        return _nodes;
    }

    public List<Segment> getSegments() {
        return _segments;
    }

    public Map<Integer, LinkedList<Segment>> getSpatialMap() {
        return _spatialMap;
    }
}

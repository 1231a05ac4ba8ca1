/*
 * Groups parsed paths into one Segments object per grid cell, keyed by cell index in a TreeMap so
 * getSegments lists them in ascending cell order. Each path becomes segments between consecutive
 * points.
 */
package com.norvero.shapicalx.objects.shapeParsers;

import android.util.Log;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.objects.Segments;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CustomLinesXmlParser extends ShapesParserBase {
    private TreeMap<Integer, Segments> segmentsByIndex = new TreeMap<>();

    public CustomLinesXmlParser(int gridColumns, int cellSize) {
        super(gridColumns, cellSize);
    }

    public List<Segments> getSegments() {
        return new ArrayList<>(segmentsByIndex.values());
    }

    @Override
    protected void addPath2(List<Point2f> path, boolean closePath, int cellIndex) {
        if (! segmentsByIndex.containsKey(cellIndex)) {
            segmentsByIndex.put(cellIndex, new Segments());
        }
        if (cellIndex == 1) {
            Log.d("", "");
        }

        Segments segments = segmentsByIndex.get(cellIndex);
        // The 0.01 radius is in force only while this path's segments are added and is set back to
        // 0 right after.
        segments.setSimilarityRadius(0.01f);
        for (int i = 0; i < path.size() - 1; ++i) {
            segments.addSegment(path.get(i), path.get(i + 1));
        }

        if (closePath) {
            // The closing segment joins the last point back to the first.
            segments.addSegment(path.get(0), path.get(path.size() - 1));
        }
        segments.setSimilarityRadius(0f);
    }
}

/*
 * Groups parsed paths into one Shape per grid cell, keyed by cell index in a TreeMap so getShapes
 * lists them in ascending cell order.
 */
package com.norvero.shapicalx.objects.shapeParsers;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.objects.Shape;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ShapesXmlParser extends ShapesParserBase {
    private TreeMap<Integer, Shape> shapesByIndex = new TreeMap<>();

    public ShapesXmlParser(int gridColumns, int cellSize) {
        super(gridColumns, cellSize);
    }

    public List<Shape> getShapes() {
        return new ArrayList<>(shapesByIndex.values());
    }

    @Override
    protected void addPath2(List<Point2f> path, boolean closePath, int cellIndex) {
        if (! shapesByIndex.containsKey(cellIndex)) {
            shapesByIndex.put(cellIndex, new Shape());
        }

        Shape shape = shapesByIndex.get(cellIndex);
        // Each call appends another path to the cell's Shape, so elements whose first point falls
        // in the same cell share one Shape.
        shape.addPath(path, closePath);
    }
}

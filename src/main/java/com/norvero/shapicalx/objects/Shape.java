/*
 * Builds drawable geometry for a shape from point paths. buildSegmentsTriangles first computes the
 * bounds and normalizes the points in place. It then turns the paths into segments and closed
 * polygons, lets the parent build stroke triangles, and triangulates every closed polygon into
 * deduplicated solid vertices and indices. The working lists are transient and live only during
 * that call, so the order matters: bounds before normalization, and polygons before triangulation.
 */
package com.norvero.shapicalx.objects;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Segment;
import com.norvero.shapicalx.data.Triangle;
import com.norvero.shapicalx.enums.StrokeStyle;
import com.norvero.shapicalx.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Shape extends Segments {
    private final static long serialVersionUID = -1358778281956557745L;
    private transient List<List<Point2f>> _polygons = new ArrayList<>();
    private transient List<Integer> _indices;
    private transient List<Float> _vertices;
    private transient Map<Point2f, Integer> _vertexCache;
    private transient int _index;

    public Shape() {
        super();
    }

    public Shape(Map<String, Object> data) {
        super(data);
    }

    /**
     * Reuses the index of an equal point already seen, so shared triangle corners are stored once;
     * for example, two triangles sharing an edge give 4 vertices and 6 indices.
     */
    private void addPoint(final Point2f point) {
        if (_vertexCache.containsKey(point)) {
            _indices.add(_vertexCache.get(point));
        } else {
            _indices.add(_index);
            _vertexCache.put(point, _index);
            _vertices.add(point.x);
            _vertices.add(point.y);
            _index += 1;
        }
    }

    private void addTriangles(final ArrayList<Triangle> triangles) {
        for (Triangle t : triangles) {
            addPoint(t.vertexA);
            addPoint(t.vertexB);
            addPoint(t.vertexC);
        }
    }

    /**
     * Resets the temporary lists on each call and passes the results to setSolidVertices and
     * setSolidIndices, which also rebuild the render buffers; the indices are converted to a short
     * array.
     */
    private void buildPolygonTriangles() {
        _vertices = new ArrayList<>();
        _indices = new ArrayList<>();
        _vertexCache = new HashMap<>();
        _index = 0;
        for (List<Point2f> polygon : _polygons) {
            // Convert from [Point2f] to Polygon
            ArrayList<com.norvero.shapicalx.geometry.Point> points =
                    Utils.point2fListToVangoghPointList(polygon);
            com.norvero.shapicalx.geometry.Polygon vangoghPolygon =
                    new com.norvero.shapicalx.geometry.Polygon(
                            new ArrayList<com.norvero.shapicalx.geometry.Point>(points));
            // Triangulate the polygon and convert the result back to triangles
            addTriangles(Utils.vangoghTrianglesToTriangles(
                    com.norvero.shapicalx.geometry.Triangulator.triangulate(vangoghPolygon), polygon));
        }
        setSolidVertices(Utils.floatListToArray(_vertices));
        setSolidIndices(Utils.intListToShortArray(_indices));
        // Release temporary data
        _vertexCache = null;
        _vertices = null;
        _indices = null;
    }

    /**
     * A segment's start point goes into the polygon only for closed paths, and only when
     * addSegment returns non-null; open paths still add segments for the stroke but produce no
     * polygon. _closePath must hold one flag per path, in the same order.
     */
    private void createPolygons() {
        Segment segment;
        List<Point2f> polygon = new ArrayList<>();
        int i = 0;
        for (List<Point2f> path : _paths) {
            boolean closed = _closePath.get(i);
            for (int j = 0; j < path.size() - 1; ++j) {
                segment = addSegment(path.get(j), path.get(j + 1));
                if (closed && segment != null)
                    polygon.add(segment.p1);
            }
            if (closed) {
                // The closing segment joins the last point back to the first.
                segment = addSegment(path.get(path.size() - 1), path.get(0));
                if (segment != null)
                    polygon.add(segment.p1);
                _polygons.add(polygon);
                polygon = new ArrayList<>();
            }
            ++i;
        }
    }

    public void addPath(final List<Point2f> path, boolean closePath) {
        _paths.add(path);
        _closePath.add(closePath);
    }

    @Override
    public void buildSegmentsTriangles() {
        findMinMax();
        normalizeAndCenter();
        createPolygons();
        super.buildSegmentsTriangles(StrokeStyle.NORMAL);
        buildPolygonTriangles();
    }

    @Override
    public void findMinMax() {
        // With no points the bounds stay infinite.
        float minX = Float.POSITIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;

        float maxX = Float.NEGATIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;
        for (List<Point2f> path : _paths) {
            for (Point2f p : path) {
                minX = Math.min(p.x, minX);
                minY = Math.min(p.y, minY);

                maxX = Math.max(p.x, maxX);
                maxY = Math.max(p.y, maxY);
            }
        }
        _min.set(minX, minY);
        _max.set(maxX, maxY);
    }

    @Override
    public String getClassName() {
        return Shape.class.getName();
    }

    @Override
    public void normalizeAndCenter() {
        // Divides by the larger side so the longer dimension spans 1, then centers the shape on
        // the origin. For example, with min (0,0) and max (4,2) the scale is 4 and the shift is
        // (0.5,0.25), so the point (4,2) becomes (1,0.5), then (0.5,0.25), then (0.5,-0.25) after
        // the flip. A single point gives a scale of 0 and non-finite coordinates.
        float width = _max.x - _min.x;
        float height = _max.y - _min.y;

        float scaleFactor = Math.max(width, height);

        Point2f shift = new Point2f(width / scaleFactor / 2f, height / scaleFactor / 2f);
        for (List<Point2f> path : _paths) {
            for (Point2f p : path) {
                p.sub(_min); // Shift to (0, 0)
                p.div(scaleFactor); // Scale down
                p.sub(shift); // Shift to new center
                p.y *= -1; // Flip Y axis
            }
        }
    }
}

/*
 * Keeps a planar network of line segments and turns it into stroke mesh data. Three structures are
 * kept in step: the segment list, a map from each endpoint object to the segments that meet there,
 * and a 10×10 grid that maps a cell index to the segments touching that cell. addSegment snaps
 * endpoints onto existing nodes and rejects duplicates and near-collinear branches. It then splits
 * the new segment and any old segments it crosses at their intersection points before storing the
 * pieces. buildSegmentsTriangles walks the stored segments, fills scratch lists of positions,
 * normals, miters and triangle indices, adds joint fans and optional node markers, and publishes
 * the result as arrays.
 */
package com.norvero.shapicalx.objects;

import android.graphics.Path;
import android.util.Log;
import android.util.Pair;

import com.norvero.shapicalx.data.GridCell;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Segment;
import com.norvero.shapicalx.enums.PointStyle;
import com.norvero.shapicalx.enums.StrokeStyle;
import com.norvero.shapicalx.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Segments extends ShapeBase {
    /**
     * Scale factors for the unit-circle offsets of node markers: normals are scaled to a quarter
     * and miters by four.
     */
    private static final float POINT_STYLE_NORMALS_FACTOR = 0.25f;
    private static final float POINT_STYLE_MITERS_FACTOR = 4f;
    /**
     * The grid has SPATIAL_SIZE cells per side, each SPATIAL_SQUARE_SIZE wide, starting at -0.5. A
     * coordinate maps to (x + 0.5) / 0.1, truncated and capped at 9, so x = 0.23 gives column 7.
     */
    private static final int SPATIAL_SIZE = 10;
    private static final float SPATIAL_SQUARE_SIZE = 1.0f / SPATIAL_SIZE;
    /**
     * Precomputed fan offsets: a center (0,0) pair followed by points on a circle. DOT_NORMALS
     * holds 37 points at 10° steps. The marker sets use 20° steps (19 points), 90° steps from 135°
     * (5 points, a square) and 120° steps from 90° (4 points, a triangle).
     */
    private static final ArrayList<Float> DOT_NORMALS = generateUnitCirclePoints(0, 10, 1.0f);
    private static final ArrayList<Float> POINT_STYLE_DOT_NORMALS = generateUnitCirclePoints(0, 20, POINT_STYLE_NORMALS_FACTOR);
    private static final ArrayList<Float> POINT_STYLE_DOT_MITERS = generateUnitCirclePoints(0, 20, POINT_STYLE_MITERS_FACTOR);
    private static final ArrayList<Float> POINT_STYLE_SQUARE_NORMALS = generateUnitCirclePoints(135, 90, POINT_STYLE_NORMALS_FACTOR);
    private static final ArrayList<Float> POINT_STYLE_SQUARE_MITERS = generateUnitCirclePoints(135, 90, POINT_STYLE_MITERS_FACTOR);
    private static final ArrayList<Float> POINT_STYLE_TRIANGLE_MITERS = generateUnitCirclePoints(90, 120, POINT_STYLE_MITERS_FACTOR);
    private static final ArrayList<Float> POINT_STYLE_TRIANGLE_NORMALS = generateUnitCirclePoints(90, 120, POINT_STYLE_NORMALS_FACTOR);
    private static final long serialVersionUID = -6147705898416584071L;
    /**
     * Keys under which getData stores the fields and the map constructor reads them back, so both
     * sides must use the same strings.
     */
    private static final String SEGMENTS = "segments";
    private static final String NODES = "nodes";
    private static final String SPATIAL_MAP = "spatialMap";
    private static final String NODES_POINT_STYLE = "nodesPointStyle";
    private static final String STROKE_STYLE = "strokeStyle";

    /**
     * Every stored segment. Its endpoint objects are the same instances used as keys in _nodes,
     * and the identity checks (==) elsewhere depend on that.
     */
    protected List<Segment> _segments = new ArrayList<>();
    /**
     * Maps each endpoint to the segments meeting there. The list is re-sorted by direction angle
     * whenever a segment joins an existing node.
     */
    protected Map<Point2f, List<Segment>> _nodes = new HashMap<>();
    /**
     * Bounding box filled by findMinMax. It is transient, so it can be null after Java
     * deserialization; findMinMax recreates it then.
     */
    protected transient Point2f _min = new Point2f();
    protected transient Point2f _max = new Point2f();

    /**
     * Maps a cell index y * 10 + x to the segments recorded in that cell, so intersection tests
     * only look at nearby segments.
     */
    protected Map<Integer, LinkedList<Segment>> _spatialMap = new HashMap<>();
    protected boolean _isNew = false;
    protected PointStyle _nodesPointStyle = PointStyle.NONE;
    protected StrokeStyle _strokeStyle = StrokeStyle.NORMAL;

    // Transient
    private transient int _index = 0;
    /**
     * Scratch buffers that exist only during buildSegmentsTriangles. Each vertex takes two floats
     * in each of _vertices, _normals and _miters. _index counts the vertices added so far, which
     * is also the index of the next vertex.
     */
    private transient List<Float> _vertices;
    private transient List<Float> _normals;
    private transient List<Float> _miters;
    private transient List<Integer> _indices;

    /**
     * Indices of the two side vertices at the first and second end of the piece being stroked.
     * addVertices writes them and addIndices reads them, so both addVertices calls must run before
     * addIndices for each piece.
     */
    private transient int _p1Index0;
    private transient int _p1Index1;
    private transient int _p2Index0;
    private transient int _p2Index1;
    /**
     * Per node, per incident segment: [miter, normal, miter, normal] for the two joints that
     * segment takes part in. This is computed once, on the node's first visit.
     */
    private transient Map<Point2f, Map<Segment, List<Point2f>>> _processedNodes;
    /**
     * Distinct joint vertex indices created at each node. They are used for reuse lookups and for
     * the fill fan in fillNodes.
     */
    private transient Map<Point2f, List<Integer>> _nodeVertices;
    /**
     * Working state of findSegmentIntersections: the old segments to replace with their two parts,
     * and the pieces the new segment is cut into.
     */
    private Map<Segment, List<Segment>> _newSegments;
    private LinkedList<Segment> _subSegments;

    /**
     * Distance within which a new endpoint is snapped onto an existing node.
     */
    private transient float _similarityRadius = 0.0f;

    public Segments() {
    }

    /**
     * Rebuilds the object from a map produced by getData; the casts assume each value has the type
     * that getData stored.
     */
    public Segments(Map<String, Object> data) {
        super(data);
        _segments = (List<Segment>) data.get(SEGMENTS);
        _nodes = (Map<Point2f, List<Segment>>) data.get(NODES);
        _spatialMap = (Map<Integer, LinkedList<Segment>>) data.get(SPATIAL_MAP);
        _nodesPointStyle = (PointStyle) data.get(NODES_POINT_STYLE);
        _strokeStyle = (StrokeStyle) data.get(STROKE_STYLE);
    }

    /**
     * Appends a polyline and its closed flag to the inherited parallel lists, so the same position
     * in _paths and _closePath describes one path.
     */
    public void addP(List<Point2f> poly, boolean isClose) {
        _paths.add(poly);
        _closePath.add(isClose);
    }

    /**
     * Adds p1-p2 as a segment and returns it, or returns null when it is rejected. Rejection
     * happens for zero length, for both ends snapping to the same node, for an existing segment
     * between the snapped nodes, or for a branch too close in angle to one already at a snapped
     * node. When the segment crosses others, only its pieces are stored, not the returned object.
     */
    public Segment addSegment(Point2f p1, Point2f p2) {
        if (p1.equals(p2)) {
            return null;
        }
        if (!_segments.isEmpty()) {
            Point2f oldPoint0 = null;
            Point2f oldPoint1 = null;
            // Finds the first existing node within the similarity radius of each end; the scan
            // stops once both ends have a match.
            for (Point2f oldPoint : _nodes.keySet()) {
                if (oldPoint0 == null) {
                    if (p1.inRadius(_similarityRadius, oldPoint)) {
                        oldPoint0 = oldPoint;
                    }
                }
                if (oldPoint1 == null) {
                    if (p2.inRadius(_similarityRadius, oldPoint)) {
                        oldPoint1 = oldPoint;
                    }
                }
                if (oldPoint0 != null && oldPoint1 != null) {
                    break;
                }
            }

            if (oldPoint0 != null && oldPoint1 != null) {
                if (oldPoint0 == oldPoint1 || isSegmentExist(oldPoint0, oldPoint1)) {
                    return null;
                }
            }

            // Reusing the existing node instance, rather than an equal copy, keeps the identity
            // comparisons and the node map consistent.
            if (oldPoint0 != null) {
                p1 = oldPoint0;
            }
            if (oldPoint1 != null) {
                p2 = oldPoint1;
            }

            Segment newSegment = new Segment(p1, p2);

            // Если угол между новым сегментом и старыми меньше единицы, то
            // не добавляем новый сегмент.
            if (oldPoint0 != null && isExistAngleLessThanOne(oldPoint0, newSegment) ||
                    oldPoint1 != null && isExistAngleLessThanOne(oldPoint1, newSegment)) {
                return null;
            }

            findSegmentIntersections(newSegment);
            return newSegment;
        } else {
            // First segment: each end gets its own list, so later edits at one node do not change
            // the other.
            Segment newSegment = new Segment(p1, p2);
            _segments.add(newSegment);
            List<Segment> list = new LinkedList<>();
            list.add(newSegment);
            _nodes.put(p1, list);
            _nodes.put(p2, new LinkedList<Segment>(list));
            addSegmentToSpatialMap(newSegment);
            return newSegment;
        }
    }

    /**
     * Records the segment in every grid cell it touches. Both end cells come from the same
     * formula; for example, (0.23, -0.12) gives column 7, row 3, index 37. The two ranges are then
     * ordered so the loops run from low to high.
     */
    protected void addSegmentToSpatialMap(Segment segment) {
        int tY0 = Math.min((int) ((segment.p1.y - (-0.5f)) / SPATIAL_SQUARE_SIZE), SPATIAL_SIZE - 1);
        int tX0 = Math.min((int) ((segment.p1.x - (-0.5f)) / SPATIAL_SQUARE_SIZE), SPATIAL_SIZE - 1);
        int tY1 = Math.min((int) ((segment.p2.y - (-0.5f)) / SPATIAL_SQUARE_SIZE), SPATIAL_SIZE - 1);
        int tX1 = Math.min((int) ((segment.p2.x - (-0.5f)) / SPATIAL_SQUARE_SIZE), SPATIAL_SIZE - 1);
        boolean rotated = tY0 < tY1;
        boolean flipped = tX0 < tX1;
        int yStart = rotated ? tY0 : tY1;
        int yEnd = rotated ? tY1 : tY0;
        int xStart = flipped ? tX0 : tX1;
        int xEnd = flipped ? tX1 : tX0;

        // Добавляем отрезок не только в конечные ячейки, что он проходит,
        // но и индексы всех ячеек, через которые он также пересекает.
        // Также возможно, что отрезок полностью ложится в одну строку или один столбец ячеек
        // (может быть вертикальным, горизонтальным или просто маленьким).
        if (yStart == yEnd || xStart == xEnd) {
            // Ложится в одну строку или один столбец ячеек.
            for (int y = yStart; y <= yEnd; y++) {
                for (int x = xStart; x <= xEnd; x++) {
                    addSegmentToSpatialSquare(y * SPATIAL_SIZE + x, segment);
                }
            }
        } else {
            // Полностью не ложится в одну ячейку.
            GridCell gridCell = new GridCell(SPATIAL_SIZE);
            // Both end cells are added directly. Every other cell of the bounding box is added
            // only when GridCell.intersects reports that the segment passes through it.
            for (int y = yStart; y <= yEnd; y++) {
                for (int x = xStart; x <= xEnd; x++) {
                    if ((y == tY0 && x == tX0) || (y == tY1 && x == tX1)) {
                        addSegmentToSpatialSquare(y * SPATIAL_SIZE + x, segment);
                        continue;
                    }
                    gridCell.setCell(x, y);
                    if (gridCell.intersects(segment)) {
                        addSegmentToSpatialSquare(gridCell.getIndex(), segment);
                    }
                }
            }
        }
    }

    public void buildSegmentsTriangles() {
        buildSegmentsTriangles(_strokeStyle);
    }

    /**
     * Rebuilds the whole stroke mesh from the current segments. The scratch state is created here
     * and dropped at the end, so the private mesh helpers only work inside this call.
     */
    public void buildSegmentsTriangles(StrokeStyle strokeStyle) {
        _processedNodes = new HashMap<>();
        _nodeVertices = new HashMap<>();
        _vertices = new ArrayList<>();
        _normals = new ArrayList<>();
        _miters = new ArrayList<>();
        _indices = new ArrayList<>();
        _index = 0;

        // The normal style puts side vertices at both ends and then two triangles between them.
        // The dotted and dashed styles first cut the segment into pieces.
        for (Segment segment : _segments) {
            switch (strokeStyle) {
                case DOTTED:
                    createDottedSegment(segment);
                    break;
                case DASHED:
                    createDashedSegment(segment);
                    break;
                case NORMAL:
                    addVertices(segment.p1, segment, true);
                    addVertices(segment.p2, segment, false);
                    addIndices(segment);
                    break;
            }
        }

        // Joint fills and node markers are appended after all segments, so their vertex indices
        // follow those of the segment vertices.
        fillNodes();

        setStrokeVertices(Utils.floatListToArray(_vertices));
        setStrokeMiters(Utils.floatListToArray(_miters));
        setStrokeNormals(Utils.floatListToArray(_normals));
        setStrokeIndices(Utils.intListToShortArray(_indices));

        // Releases the scratch lists once their arrays have been handed over.
        _vertices = null;
        _miters = null;
        _normals = null;
        _indices = null;
        _processedNodes = null;
        _nodeVertices = null;
    }

    /**
     * Adds a round dot of 37 vertices, all at (x, y): a center plus 36 rim points whose offsets
     * come only from DOT_NORMALS, used as both normals and miters. The fan has 35 triangles (i-1,
     * center, i) over rim points 1..36 plus one closing triangle (36, center, 1), 36 in total.
     * _index then moves past the 37 vertices.
     */
    private void addDot(int count, float thickness, float x, float y) {
        _normals.addAll(DOT_NORMALS);
        _miters.addAll(DOT_NORMALS);

        for (int i = 0; i < 37; i++) {
            _vertices.add(x);
            _vertices.add(y);
        }

        for (int i = _index + 2; i < _index + 37; i++) {
            _indices.add(i - 1);
            _indices.add(_index);
            _indices.add(i);
        }

        _indices.add(_index + 37 - 1);
        _indices.add(_index);
        _indices.add(_index + 1);

        _index += 37;
    }

    /**
     * Builds the quad of one stroked piece from the four side vertices recorded by addVertices.
     * Each vertex is assigned to one side of the direction by the sign of its miter's cross
     * product with that direction. The code needs exactly two vertices on each side; any other
     * split makes a get call throw, and the quad is skipped after a log line.
     */
    private void addIndices(Segment segment) {
        Point2f dir = segment.vector().normalized();
        Point2f miter0 = getMiter(_p1Index0);
        Point2f miter1 = getMiter(_p1Index1);
        Point2f miter2 = getMiter(_p2Index0);
        Point2f miter3 = getMiter(_p2Index1);

        List<Integer> l0 = new ArrayList<>();
        List<Integer> l1 = new ArrayList<>();
        int[] vs = new int[4];

        if (miter0.cross(dir) < 0) {
            l0.add(_p1Index0);
        } else {
            l1.add(_p1Index0);
        }

        if (miter1.cross(dir) < 0) {
            l0.add(_p1Index1);
        } else {
            l1.add(_p1Index1);
        }

        if (miter2.cross(dir) < 0) {
            l0.add(_p2Index0);
        } else {
            l1.add(_p2Index0);
        }

        if (miter3.cross(dir) < 0) {
            l0.add(_p2Index1);
        } else {
            l1.add(_p2Index1);
        }

        try {
            int v0 = l0.get(0);
            int t0 = l1.get(0);
            int t1 = l1.get(1);

            vs[0] = v0;

            // vs[1] is the other side's vertex at the same position as vs[0], so (vs0, vs1, vs2)
            // and (vs2, vs3, vs0) cover the quad without crossing.
            if (getVertex(vs[0]).equals(getVertex(t0))) {
                vs[1] = t0;
                vs[2] = t1;
            } else {
                vs[1] = t1;
                vs[2] = t0;
            }

            vs[3] = l0.get(1);
        } catch (Exception ignored) {
            Log.d("ERR", "");
            return;
        }

        _indices.add(vs[0]);
        _indices.add(vs[1]);
        _indices.add(vs[2]);

        _indices.add(vs[2]);
        _indices.add(vs[3]);
        _indices.add(vs[0]);
    }

    /**
     * Same fan layout as addDot, but for any offset list. length counts the center plus the rim
     * points; the square marker has 5, which gives three fan triangles plus the closing one.
     * normals and miters must have the same size.
     */
    private void addJoint(Point2f p, ArrayList<Float> normals, ArrayList<Float> miters) {
        int length = normals.size() / 2;

        _normals.addAll(normals);
        _miters.addAll(miters);

        for (int i = 0; i < length; i++) {
            _vertices.add(p.x);
            _vertices.add(p.y);
        }

        for (int i = _index + 2; i < _index + length; i++) {
            _indices.add(i - 1);
            _indices.add(_index);
            _indices.add(i);
        }

        _indices.add(_index + length - 1);
        _indices.add(_index);
        _indices.add(_index + 1);

        _index += length;
    }

    /**
     * Stores a segment in all three structures. When an end node already exists, its list is
     * re-sorted by angle so the neighbours stay in circular order, which addVertices relies on.
     */
    private void addSegment(Segment s) {
        _segments.add(s);
        addSegmentToSpatialMap(s);

        if (!_nodes.containsKey(s.p1)) {
            List<Segment> sl = new LinkedList<>(Collections.singletonList(s));
            _nodes.put(s.p1, sl);
        } else {
            _nodes.get(s.p1).add(s);
            Point2f p = s.p1;
            List<Segment> sl = _nodes.get(p);
            sortSegmentsByAngleWithFirst(p, sl);
        }

        if (!_nodes.containsKey(s.p2)) {
            List<Segment> sl = new LinkedList<>(Collections.singletonList(s));
            _nodes.put(s.p2, sl);
        } else {
            _nodes.get(s.p2).add(s);
            Point2f p = s.p2;
            List<Segment> sl = _nodes.get(p);
            sortSegmentsByAngleWithFirst(p, sl);
        }
    }

    /**
     * Creates the cell's list on first use.
     */
    private void addSegmentToSpatialSquare(int s, Segment segment) {
        if (!_spatialMap.containsKey(s)) {
            _spatialMap.put(s, new LinkedList<Segment>());
        }
        LinkedList<Segment> segments = _spatialMap.get(s);
        segments.add(segment);
    }

    /**
     * Appends or reuses the two side vertices of the segment at point p and records their indices
     * for the first or second end. A free end gets two vertices with normal n and -n and miters
     * equal to those normals. A free end is a node with one segment, or a point that is not a
     * node, such as a dash boundary.
     */
    private void addVertices(Point2f p, Segment segment, boolean isP1) {
        int p0;
        int p1;

        if (!_nodes.containsKey(p) || _nodes.get(p).size() == 1) {
            Point2f n = segment.normal();
            _vertices.add(p.x);
            _vertices.add(p.y);
            _normals.add(n.x);
            _normals.add(n.y);
            _miters.add(n.x);
            _miters.add(n.y);

            _vertices.add(p.x);
            _vertices.add(p.y);
            _normals.add(-n.x);
            _normals.add(-n.y);
            _miters.add(-n.x);
            _miters.add(-n.y);

            p0 = _index;
            _index += 1;
            p1 = _index;
            _index += 1;
        } else {
            // Joint node, first visit: for each pair of neighbours in angular order, wrapping from
            // the last to the first, compute the miter and normal between them.
            if (!_processedNodes.containsKey(p)) {
                // Если нет, то добавим данные о ноде в переменнную.
                _nodeVertices.put(p, new ArrayList<Integer>());
                List<Segment> nodeSegments = _nodes.get(p);

                List<Point2f> miters = new ArrayList<>();
                List<Point2f> normals = new ArrayList<>();

                // Находим миттеры каждых двух пар элементов.
                for (int ni = 0; ni < nodeSegments.size(); ni++) {
                    Segment ns1 = nodeSegments.get(ni);
                    Segment ns2 = ni != nodeSegments.size() - 1 ? nodeSegments.get(ni + 1) : nodeSegments.get(0);

                    Point2f ns1_p = ns1.p1;
                    if (ns1_p == p) {
                        ns1_p = ns1.p2;
                    }
                    Point2f ns2_p = ns2.p1;
                    if (ns2_p == p) {
                        ns2_p = ns2.p2;
                    }

                    Pair<Point2f, Point2f> pair = calculateMiterAndNormal(ns1_p, p, ns2_p);
                    // When either vector comes out NaN, the normal stands in for the miter.
                    if (Float.isNaN(pair.first.x) || Float.isNaN(pair.second.x)) {
                        miters.add(pair.second);
                    } else {
                        miters.add(pair.first);
                    }

                    normals.add(pair.second);
                }

                Map<Segment, List<Point2f>> node = new HashMap<>();

                // The segment at position ni belongs to joint ni (with the next neighbour) and
                // joint ni-1 (with the previous one); for ni = 0 the previous joint is the last.
                // With three neighbours, segment 0 gets joints 0 and 2, and segment 1 gets joints
                // 1 and 0.
                for (int ni = 0; ni < nodeSegments.size(); ni++) {
                    List<Point2f> l = new ArrayList<>();

                    if (ni == 0) {
                        int startNi = normals.size() - 1;
                        int lastNi = 0;
                        l.add(miters.get(lastNi));
                        l.add(normals.get(lastNi));
                        l.add(miters.get(startNi));
                        l.add(normals.get(startNi));
                    } else {
                        l.add(miters.get(ni));
                        l.add(normals.get(ni));
                        l.add(miters.get(ni - 1));
                        l.add(normals.get(ni - 1));
                    }

                    node.put(nodeSegments.get(ni), l);
                }

                _processedNodes.put(p, node);
            }

            List<Point2f> l = _processedNodes.get(p).get(segment);

            Point2f miter0 = l.get(0);
            Point2f normal0 = l.get(1);
            Point2f miter1 = l.get(2);
            Point2f normal1 = l.get(3);

            // Neighbours that share a joint get the same miter. The vertex created for the first
            // of them is therefore found here and reused by the second.
            Integer reused0 = findNodeVertex(p, miter0);
            if (reused0 != null) {
                p0 = reused0;
            } else {
                _vertices.add(p.x);
                _vertices.add(p.y);
                _normals.add(normal0.x);
                _normals.add(normal0.y);
                _miters.add(miter0.x);
                _miters.add(miter0.y);
                p0 = _index;
                _index += 1;
                _nodeVertices.get(p).add(p0);
            }

            Integer reused1 = findNodeVertex(p, miter1);
            if (reused1 != null) {
                p1 = reused1;
            } else {
                _vertices.add(p.x);
                _vertices.add(p.y);
                _normals.add(normal1.x);
                _normals.add(normal1.y);
                _miters.add(miter1.x);
                _miters.add(miter1.y);
                p1 = _index;
                _index += 1;
                _nodeVertices.get(p).add(p1);
            }
        }

        if (isP1) {
            _p1Index0 = p0;
            _p1Index1 = p1;
        } else {
            _p2Index0 = p0;
            _p2Index1 = p1;
        }
    }

    /**
     * a and c are the far ends of two neighbours, and b is the shared node. The miter is the sum
     * of the unit directions a→b and b→c, normalized and turned 90° counter-clockwise; the normal
     * is a→b turned the same way. Example: a = (-1, 0), b = (0, 0), c = (0, 1) gives the sum (1,
     * 1), miter (-0.707, 0.707) and normal (0, 1). The miter stays unit length.
     */
    private Pair<Point2f, Point2f> calculateMiterAndNormal(Point2f a, Point2f b, Point2f c) {
        Point2f bc = c.subed(b).normalize().add(b.subed(a).normalize()).normalize();
        Point2f miter = new Point2f(-bc.y, bc.x);

        Point2f ba = b.subed(a);
        Point2f normal = new Point2f(-ba.y, ba.x).normalize();

        return new Pair<>(miter, normal);
    }

    /**
     * Dashes of 0.01 alternate with gaps of 0.01, starting at p1 with last = p1. Each step either
     * draws from last to the current point and clears last, or sets last to start the next dash.
     * For length 0.045 the dashes are 0–0.01 and 0.02–0.03; last ends at 0.04, so a final dash
     * runs to p2. For length 0.035 the loop ends in a gap and nothing more is added.
     */
    public void createDashedSegment(Segment segment) {
        final float LENGTH = 0.01f;
        Point2f p1 = segment.p1;
        Point2f p2 = segment.p2;
        Point2f dir = segment.vector();
        float normalize = dir.length();
        dir.normalize();

        Point2f last = p1;
        boolean flip = false;
        for (float d = LENGTH; d <= normalize; d += LENGTH) {
            Point2f p = p1.added(dir.x * d, dir.y * d);
            if (last != null) {
                addVertices(last, segment, true);
                addVertices(p, segment, false);
                addIndices(segment);
            }
            flip = !flip;
            last = flip ? null : p;
        }
        if (last != null) {
            addVertices(last, segment, true);
            addVertices(p2, segment, false);
            addIndices(segment);
        }
    }

    /**
     * Same alternation as the dashed style, but each dash interval becomes a dot centered at its
     * midpoint (0.005, 0.025, ...). Any part after the last full step gets no dot.
     */
    private void createDottedSegment(Segment segment) {
        final float LENGTH = 0.01f;
        Point2f p1 = segment.p1;
        Point2f dir = segment.vector();
        float normalize = dir.length();
        dir.normalize();

        Point2f last = p1;
        boolean flip = false;
        for (float d = LENGTH; d <= normalize; d += LENGTH) {
            Point2f p = p1.added(dir.x * d, dir.y * d);
            if (last != null) {
                addDot(36, LENGTH, (p.x + last.x) / 2.0f, (p.y + last.y) / 2);
            }
            flip = !flip;
            last = flip ? null : p;
        }
    }

    /**
     * Bounding box over all node points. With no nodes, min stays at +∞ and max at -∞.
     */
    public void findMinMax() {
        float minX = Float.POSITIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;

        for (Point2f s : _nodes.keySet()) {
            minX = Math.min(s.x, minX);
            minY = Math.min(s.y, minY);
            maxX = Math.max(s.x, maxX);
            maxY = Math.max(s.y, maxY);
        }

        if (_min == null) {
            _min = new Point2f();
        }
        if (_max == null) {
            _max = new Point2f();
        }
        _min.set(minX, minY);
        _max.set(maxX, maxY);
    }

    /**
     * Splits the new segment and any old ones it crosses, then stores the results. Candidates come
     * from every cell in the bounding box of the two end cells, which covers every cell the
     * segment actually crosses. The HashSet removes segments listed in several cells.
     */
    protected void findSegmentIntersections(Segment segment) {
        int tY0 = Math.min((int) ((segment.p1.y - (-0.5f)) / SPATIAL_SQUARE_SIZE), SPATIAL_SIZE - 1);
        int tX0 = Math.min((int) ((segment.p1.x - (-0.5f)) / SPATIAL_SQUARE_SIZE), SPATIAL_SIZE - 1);
        int tY1 = Math.min((int) ((segment.p2.y - (-0.5f)) / SPATIAL_SQUARE_SIZE), SPATIAL_SIZE - 1);
        int tX1 = Math.min((int) ((segment.p2.x - (-0.5f)) / SPATIAL_SQUARE_SIZE), SPATIAL_SIZE - 1);
        boolean rotated = tY0 < tY1;
        boolean flipped = tX0 < tX1;
        int yStart = rotated ? tY0 : tY1;
        int yEnd = rotated ? tY1 : tY0;
        int xStart = flipped ? tX0 : tX1;
        int xEnd = flipped ? tX1 : tX0;

        _newSegments = new HashMap<>();
        _subSegments = new LinkedList<>();

        // Собираем сегменты из всех ячеек, которые покрывает новый отрезок.
        Set<Segment> candidates = new HashSet<>();
        for (int y = yStart; y <= yEnd; y++) {
            for (int x = xStart; x <= xEnd; x++) {
                int s = y * SPATIAL_SIZE + x;
                if (_spatialMap.containsKey(s)) {
                    candidates.addAll(_spatialMap.get(s));
                }
            }
        }

        // Each old segment is tested against the new segment until that segment has been split,
        // and after that against its pieces. The inner loop stops at the first piece that reports
        // a hit, so the list findIntersection has just changed is not iterated further. This also
        // means each old segment is split at most once.
        for (Segment oldSegment : candidates) {
            if (_subSegments.isEmpty()) {
                findIntersection(segment, oldSegment);
                continue;
            }
            Iterator<Segment> iterator = _subSegments.iterator();
            while (iterator.hasNext() && !findIntersection(iterator.next(), oldSegment)) {
            }
        }

        if (_subSegments.isEmpty() && _newSegments.isEmpty()) {
            addSegment(segment);
        } else {
            // Old segments are replaced by their two parts before the new segment or its pieces
            // are stored.
            for (Segment oldSegment : _newSegments.keySet()) {
                List<Segment> parts = _newSegments.get(oldSegment);
                removeSegment(oldSegment);
                addSegment(parts.get(0));
                addSegment(parts.get(1));
            }
            if (_subSegments.isEmpty()) {
                addSegment(segment);
            } else {
                for (Segment subSegment : _subSegments) {
                    addSegment(subSegment);
                }
            }
            _subSegments = null;
            _newSegments = null;
        }
    }

    /**
     * Closes the joints. At each node with more than two distinct vertices, those vertices are
     * ordered by AngleComparator using their miters and fanned around a new center vertex with
     * zero normal and miter. Then, unless the style is NONE, a marker is added at every key of
     * _nodes, including keys whose segment list has become empty.
     */
    private void fillNodes() {
        for (Point2f node : _nodeVertices.keySet()) {
            if (_nodeVertices.get(node).size() > 2) {
                sortNodeVertices(node);
                List<Integer> vertices = _nodeVertices.get(node);

                _vertices.add(node.x);
                _vertices.add(node.y);
                _normals.add(0.0f);
                _normals.add(0.0f);
                _miters.add(0.0f);
                _miters.add(0.0f);
                int origin = _index;
                _index += 1;
                for (int vi = 0; vi < vertices.size() - 1; vi += 1) {
                    _indices.add(origin);
                    _indices.add(vertices.get(vi));
                    _indices.add(vertices.get(vi + 1));
                }
                // Closing triangle between the first and last vertex in the sorted order.
                _indices.add(origin);
                _indices.add(vertices.get(0));
                _indices.add(vertices.get(vertices.size() - 1));
            }
        }

        if (_nodesPointStyle != PointStyle.NONE) {
            ArrayList<Float> normals = null, miters = null;
            switch (_nodesPointStyle) {
                case DOT:
                    normals = POINT_STYLE_DOT_NORMALS;
                    miters = POINT_STYLE_DOT_MITERS;
                    break;
                case SQUARE:
                    normals = POINT_STYLE_SQUARE_NORMALS;
                    miters = POINT_STYLE_SQUARE_MITERS;
                    break;
                case TRIANGLE:
                    normals = POINT_STYLE_TRIANGLE_NORMALS;
                    miters = POINT_STYLE_TRIANGLE_MITERS;
                    break;
                default:
                    return;
            }

            for (Point2f point : _nodes.keySet()) {
                addJoint(point, normals, miters);
            }
        }
    }

    /**
     * Tests one pair and fills the split maps. It returns true when the two share an endpoint
     * (nothing to split) or intersect, and false otherwise. An intersection at an end of the new
     * segment splits only the old one there, and one at an end of the old segment splits only the
     * new one. Anywhere else, both are split at the same point object p.
     */
    private boolean findIntersection(Segment segment, Segment oldSegment) {
        if (oldSegment.p1.equals(segment.p1) || oldSegment.p2.equals(segment.p2) ||
                oldSegment.p1.equals(segment.p2) || oldSegment.p2.equals(segment.p1)) {
            // Если сегменты граничные (имеют общую точку), то ничего не надо разбивать.
            return true;
        }

        Point2f p = oldSegment.intersection(segment);
        if (p != null) {
            boolean isPInSegmentP1 = p.equals(segment.p1);
            boolean isPInSegmentP2 = p.equals(segment.p2);
            boolean isPInOldSegmentP1 = p.equals(oldSegment.p1);
            boolean isPInOldSegmentP2 = p.equals(oldSegment.p2);
            if (isPInSegmentP1 || isPInSegmentP2) {
                Point2f splitPoint = isPInSegmentP1 ? segment.p1 : segment.p2;
                _newSegments.put(oldSegment, new ArrayList<>(Arrays.asList(
                        new Segment(oldSegment.p1, splitPoint), new Segment(splitPoint, oldSegment.p2))));
            } else if (isPInOldSegmentP1 || isPInOldSegmentP2) {
                Point2f splitPoint = isPInOldSegmentP1 ? oldSegment.p1 : oldSegment.p2;
                _subSegments.add(new Segment(segment.p1, splitPoint));
                _subSegments.add(new Segment(splitPoint, segment.p2));
                // Removes the piece being split when it is itself a stored piece; for the original
                // new segment this finds nothing.
                _subSegments.remove(segment);
            } else {
                _subSegments.add(new Segment(segment.p1, p));
                _subSegments.add(new Segment(p, segment.p2));
                _subSegments.remove(segment);
                _newSegments.put(oldSegment, new ArrayList<>(Arrays.asList(
                        new Segment(oldSegment.p1, p), new Segment(p, oldSegment.p2))));
            }
            return true;
        }
        return false;
    }

    /**
     * Returns a flat x,y list: the origin, then 360 / step points of radius factor, starting at
     * rotate degrees and going clockwise. With rotate 90 and step 120 the angles are 90°, -30° and
     * -150°, i.e. (0, 1), (0.866, -0.5) and (-0.866, -0.5) times factor.
     */
    private static ArrayList<Float> generateUnitCirclePoints(int rotate, int step, float factor) {
        ArrayList<Float> points = new ArrayList<>();
        int count = 360 / step;

        points.add(0.0f);
        points.add(0.0f);

        for (int i = 0; i < count; i++) {
            double angle = (float) Math.toRadians(rotate - i * step);

            float x = (float) Math.cos(angle) * factor;
            float y = (float) Math.sin(angle) * factor;

            points.add(x);
            points.add(y);
        }
        return points;
    }

    /**
     * Matches by exact miter equality among the vertices already created at this node.
     */
    private Integer findNodeVertex(Point2f node, Point2f miter) {
        for (Integer index : _nodeVertices.get(node)) {
            if (getMiter(index).equals(miter)) {
                return index;
            }
        }
        return null;
    }

    /**
     * Reads the vertex's pair at 2·index and 2·index + 1.
     */
    private Point2f getMiter(int miterIndex) {
        float x = _miters.get(miterIndex * 2);
        float y = _miters.get(miterIndex * 2 + 1);
        return new Point2f(x, y);
    }

    private Point2f getVertex(int vertexIndex) {
        float x = _vertices.get(vertexIndex * 2);
        float y = _vertices.get(vertexIndex * 2 + 1);
        return new Point2f(x, y);
    }

    /**
     * Returns true when the direction from mainPoint to the new segment's other end makes an
     * absolute Segment.angle below 1 with the direction to any neighbour's far end. st is reused,
     * with its p2 changed for each neighbour.
     */
    private boolean isExistAngleLessThanOne(Point2f mainPoint, Segment segment) {
        Segment st = new Segment(mainPoint, mainPoint);
        Point2f notMainPoint = segment.p1 == mainPoint ? segment.p2 : segment.p1;
        Segment mainSegment = new Segment(mainPoint, notMainPoint);
        for (Segment s : _nodes.get(mainPoint)) {
            st.p2 = s.p1 == mainPoint ? s.p2 : s.p1;
            float a = Math.abs(st.angle(mainSegment));
            if (a < 1.0f) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares by identity, which holds because endpoints are snapped to the stored node objects.
     */
    private boolean isSegmentExist(Point2f p1, Point2f p2) {
        for (Segment s : _nodes.get(p1)) {
            if ((s.p1 == p1 && s.p2 == p2) || (s.p1 == p2 && s.p2 == p1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Node keys are kept even when their segment list becomes empty.
     */
    private void removeSegment(Segment segment) {
        _segments.remove(segment);
        removeSegmentFromSpatialMap(segment);
        _nodes.get(segment.p1).remove(segment);
        _nodes.get(segment.p2).remove(segment);
    }

    /**
     * Orders the node's joint vertices, using each vertex's miter as its location.
     */
    private void sortNodeVertices(Point2f origin) {
        List<Integer> neighbours = _nodeVertices.get(origin);
        Map<Integer, Point2f> locations = new HashMap<>();

        for (Integer index : neighbours) {
            locations.put(index, getMiter(index));
        }

        Collections.sort(neighbours, new AngleComparator(this, locations));
    }

    @Override
    public String getClassName() {
        return Segments.class.getName();
    }

    @Override
    public HashMap<String, Object> getData() {
        HashMap<String, Object> data = super.getData();
        data.put(SEGMENTS, _segments);
        data.put(NODES, _nodes);
        data.put(SPATIAL_MAP, _spatialMap);
        data.put(NODES_POINT_STYLE, _nodesPointStyle);
        data.put(STROKE_STYLE, _strokeStyle);
        return data;
    }

    public Point2f getMax() {
        return _max;
    }

    public Point2f getMin() {
        return _min;
    }

    /**
     * Builds and caches a path with one moveTo/lineTo per segment, with y negated. Later calls
     * return the cached path while _shapePath is set, and a Shape instance defers to the
     * superclass.
     */
    @Override
    public Path getPath() {
        if (_shapePath != null) {
            return _shapePath;
        }

        if (!(this instanceof Shape)) {
            Path path = new Path();
            for (Segment segment : _segments) {
                Point2f p1 = segment.p1;
                path.moveTo(p1.x, -p1.y);
                Point2f p2 = segment.p2;
                path.lineTo(p2.x, -p2.y);
            }
            _shapePath = path;
            return _shapePath;
        } else {
            return super.getPath();
        }
    }

    public int getSegmentsCount() {
        return _segments.size();
    }

    public float getSimilarityRadius() {
        return _similarityRadius;
    }

    /**
     * Hands the three structures to a snapshot object; setSnapshot installs them back together.
     */
    public SegmentsSnapshot getSnapshot() {
        return new SegmentsSnapshot(_segments, _nodes, _spatialMap);
    }

    public StrokeStyle getStrokeStyle() {
        return _strokeStyle;
    }

    public boolean isNew() {
        return _isNew;
    }

    public void normalizeAndCenter() {
        normalizeAndCenter(true);
    }

    /**
     * Needs findMinMax to have run first. Scales so the larger extent becomes 1, then shifts so
     * the box is centered on the origin, matching the grid's range from -0.5. Example: with min
     * (0, 0) and max (4, 2), max = 4 and center is (0.5, 0.25). Point (4, 2) becomes (0.5, 0.25),
     * or (0.5, -0.25) when flipped. Points are changed in place, so the segments sharing them move
     * too.
     */
    public void normalizeAndCenter(boolean flip) {
        float max = Math.max(_max.x - _min.x, _max.y - _min.y);
        Point2f center = new Point2f((_max.x - _min.x) / max / 2.0f,
                (_max.y - _min.y) / max / 2.0f);
        for (Point2f p : _nodes.keySet()) {
            p.sub(_min).div(max).sub(center);
            if (flip) {
                p.y *= -1.0f;
            }
        }
    }

    /**
     * Walks the same bounding box of end cells used when adding, and removes the segment wherever
     * it is listed.
     */
    protected void removeSegmentFromSpatialMap(Segment segment) {
        int tY0 = Math.min((int) ((segment.p1.y - (-0.5f)) / SPATIAL_SQUARE_SIZE), SPATIAL_SIZE - 1);
        int tX0 = Math.min((int) ((segment.p1.x - (-0.5f)) / SPATIAL_SQUARE_SIZE), SPATIAL_SIZE - 1);
        int tY1 = Math.min((int) ((segment.p2.y - (-0.5f)) / SPATIAL_SQUARE_SIZE), SPATIAL_SIZE - 1);
        int tX1 = Math.min((int) ((segment.p2.x - (-0.5f)) / SPATIAL_SQUARE_SIZE), SPATIAL_SIZE - 1);
        boolean rotated = tY0 < tY1;
        boolean flipped = tX0 < tX1;
        int yStart = rotated ? tY0 : tY1;
        int yEnd = rotated ? tY1 : tY0;
        int xStart = flipped ? tX0 : tX1;
        int xEnd = flipped ? tX1 : tX0;
        for (int y = yStart; y <= yEnd; y++) {
            for (int x = xStart; x <= xEnd; x++) {
                int s = y * SPATIAL_SIZE + x;
                if (_spatialMap.containsKey(s)) {
                    LinkedList<Segment> segments = _spatialMap.get(s);
                    segments.remove(segment);
                }
            }
        }
    }

    @Override
    public void reset() {
        // Clears the segments, the node map and the grid together, so no structure keeps entries
        // the others have dropped.
        super.reset();
        _segments.clear();
        _nodes.clear();
        _spatialMap.clear();
    }

    public void setIsNew(boolean isNew) {
        _isNew = isNew;
    }

    public void setNodesPointStyle(PointStyle pointStyle) {
        _nodesPointStyle = pointStyle;
    }

    public void setSimilarityRadius(float similarityRadius) {
        _similarityRadius = similarityRadius;
    }

    /**
     * Replaces all three structures by those of the snapshot.
     */
    public void setSnapshot(SegmentsSnapshot snapshot) {
        _segments = snapshot.getSegments();
        _nodes = snapshot.getNodes();
        _spatialMap = snapshot.getSpatialMap();
    }

    public void setStrokeStyle(StrokeStyle strokeStyle) {
        _strokeStyle = strokeStyle;
    }

    /**
     * Re-sorts every node's neighbour list by angle.
     */
    public void sortAllSegments() {
        for (Point2f p : _nodes.keySet()) {
            List<Segment> sl = _nodes.get(p);
            sortSegmentsByAngleWithFirst(p, sl);
        }
    }

    /**
     * Sorts the neighbours by the angle of the vector from origin to each far end, as given by
     * Point2f.angle, through SegmentValueComparator.
     */
    protected void sortSegmentsByAngleWithFirst(Point2f origin, List<Segment> neighbours) {
        Map<Segment, Float> locations = new HashMap<>();

        Segment s0 = neighbours.get(0);
        Point2f p2 = s0.p1 == origin ? s0.p2 : s0.p1;
        Segment sg = new Segment(origin, p2);

        for (Segment s : neighbours) {
            Point2f point = s.p1 == origin ? s.p2 : s.p1;
            point = new Segment(origin, point).vector();
            float angle = point.angle();
            locations.put(s, angle);
        }

        Collections.sort(neighbours, new SegmentValueComparator(this, locations));
    }
}

/*
 * Stores a shape's path points and the triangle data used to draw it, in solid (fill) and stroke
 * variants, and converts that data to and from a string-keyed map. When Java serialization writes
 * a shape, writeReplace substitutes a SerializationProxy. Each array has a matching transient NIO
 * buffer: getters build the buffer lazily on first use, setters rebuild it at once, and reset
 * clears arrays and buffers together. getPath builds an Android Path from the points once and
 * caches it.
 */
package com.norvero.shapicalx.objects;

import android.graphics.Path;
import android.net.Uri;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.serialization.SerializableEntity;
import com.norvero.shapicalx.serialization.SerializationProxy;
import com.norvero.shapicalx.utils.Utils;

import java.io.Serializable;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ShapeBase implements Serializable, SerializableEntity {
    /**
     * These keys are shared by getData and the map constructor; changing one stops existing maps
     * from being read back.
     */
    private static final String CLOSE_PATH = "closePath";
    private static final String OBJECT_ID = "objectID";
    private static final String PATHS = "paths";
    private static final String SOLID_INDICES = "solidIndices";
    private static final String SOLID_VERTICES = "solidVertices";
    private static final String STROKE_INDICES = "strokeIndices";
    private static final String STROKE_MITERS = "strokeMiters";
    private static final String STROKE_NORMALS = "strokeNormals";
    private static final String STROKE_VERTICES = "strokeVertices";
    private final static long serialVersionUID = -1785415826193818496L;

    // Used when rendering
    private transient ShortBuffer _strokeIndicesBuffer, _solidIndicesBuffer;
    /**
     * Buffers are not serialized; after loading, the buffer getters rebuild them lazily from the
     * arrays.
     */
    private transient FloatBuffer _solidVerticesBuffer, _strokeVerticesBuffer;
    private transient FloatBuffer _strokeMitersBuffer, _strokeNormalsBuffer;
    private transient Uri _uri;
    protected transient Path _shapePath;

    /**
     * Vertex arrays hold x, y pairs, as findMinMaxSolidCoords reads them two at a time.
     */
    protected float _solidVertices[], _strokeVertices[], _strokeMiters[], _strokeNormals[];
    protected short _solidIndices[], _strokeIndices[];
    protected int _objectId;
    /**
     * _paths and _closePath are parallel lists: flag i says whether path i is closed.
     */
    protected List<List<Point2f>> _paths;
    protected List<Boolean> _closePath;

    /**
     * The geometry arrays start null until a subclass builds them; -1 marks a shape with no object
     * id.
     */
    public ShapeBase() {
        _objectId = -1;
        _shapePath = null;
        _paths = new ArrayList<>();
        _closePath = new ArrayList<>();
    }

    public ShapeBase(final Map<String, Object> data) {
        // A missing object id key makes the int unboxing throw, while missing arrays simply stay
        // null; the list casts are unchecked.
        _objectId = (int) data.get(OBJECT_ID);
        _solidVertices = (float[]) data.get(SOLID_VERTICES);
        _solidIndices = (short[]) data.get(SOLID_INDICES);
        _strokeVertices = (float[]) data.get(STROKE_VERTICES);
        _strokeIndices = (short[]) data.get(STROKE_INDICES);
        _strokeNormals = (float[]) data.get(STROKE_NORMALS);
        _strokeMiters = (float[]) data.get(STROKE_MITERS);
        // _shapePath and _uri are not in the map, so a loaded shape rebuilds its Path on demand
        // and starts with no Uri.
        _paths = (List<List<Point2f>>) data.get(PATHS);
        _closePath = (List<Boolean>) data.get(CLOSE_PATH);
    }

    /**
     * Returns {minX, minY, maxX, maxY} over the solid vertices when they hold at least two points,
     * otherwise over the stroke vertices, otherwise all zeros. For example, solid {0,0, 2,1, -1,3}
     * gives {-1,0,2,3}.
     */
    public float[] findMinMaxSolidCoords() {
        float minX = Float.POSITIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;

        float maxX = Float.NEGATIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;
        // Prefer solid coords
        if (_solidVertices != null && _solidVertices.length >= 4) {
            // Expects an even length, because it reads x, y pairs.
            for (int i = 0; i < _solidVertices.length; i += 2) {
                float x = _solidVertices[i];
                float y = _solidVertices[i + 1];

                minX = Math.min(x, minX);
                minY = Math.min(y, minY);

                maxX = Math.max(x, maxX);
                maxY = Math.max(y, maxY);
            }
        } else if (_strokeVertices != null && _strokeVertices.length >= 4) {// Fall back to stroke coords
            for (int i = 0; i < _strokeVertices.length; i += 2) {
                float x = _strokeVertices[i];
                float y = _strokeVertices[i + 1];

                minX = Math.min(x, minX);
                minY = Math.min(y, minY);

                maxX = Math.max(x, maxX);
                maxY = Math.max(y, maxY);
            }
        } else
            return new float[]{0f, 0f, 0f, 0f};
        return new float[]{minX, minY, maxX, maxY};
    }

    @Override
    public HashMap<String, Object> getData() {
        // Arrays and lists are put by reference, not copied.
        HashMap<String, Object> data = new HashMap<>();
        data.put(OBJECT_ID, _objectId);
        data.put(SOLID_VERTICES, _solidVertices);
        data.put(SOLID_INDICES, _solidIndices);
        data.put(STROKE_VERTICES, _strokeVertices);
        data.put(STROKE_INDICES, _strokeIndices);
        data.put(STROKE_NORMALS, _strokeNormals);
        data.put(STROKE_MITERS, _strokeMiters);
        data.put(PATHS, _paths);
        data.put(CLOSE_PATH, _closePath);
        return data;
    }

    public int getObjectId() {
        return _objectId;
    }

    public Path getPath() {
        // Once built, the Path is reused; no setter and not reset clears _shapePath, so it
        // reflects _paths as they stood at the first call.
        if (_shapePath != null)
            return _shapePath;
        Path path = new Path();
        for (int i = 0; i < _paths.size(); ++i) {
            List<Point2f> p = _paths.get(i);
            Path subPath = new Path();
            for (int j = 0; j < p.size(); ++j) {
                Point2f point = p.get(j);
                if (j == 0)
                    subPath.moveTo(point.x, -point.y);
                else
                    subPath.lineTo(point.x, -point.y);
            }
            // Closing depends on the flag at the same index, so _closePath must be at least as
            // long as _paths.
            if (_closePath.get(i))
                subPath.close();
            path.addPath(subPath);
        }
        _shapePath = path;
        return path;
    }

    public short[] getSolidIndices() {
        return _solidIndices;
    }

    public ShortBuffer getSolidIndicesBuffer() {
        // Lazy: the buffer is built on the first call and then reused until a setter replaces it
        // or reset clears it.
        if (_solidIndicesBuffer == null)
            _solidIndicesBuffer = Utils.createShortBuffer(_solidIndices);
        return _solidIndicesBuffer;
    }

    public float[] getSolidVertices() {
        return _solidVertices;
    }

    public FloatBuffer getSolidVerticesBuffer() {
        if (_solidVerticesBuffer == null)
            _solidVerticesBuffer = Utils.createFloatBuffer(_solidVertices);
        return _solidVerticesBuffer;
    }

    public short[] getStrokeIndices() {
        return _strokeIndices;
    }

    public ShortBuffer getStrokeIndicesBuffer() {
        if (_strokeIndicesBuffer == null)
            _strokeIndicesBuffer = Utils.createShortBuffer(_strokeIndices);
        return _strokeIndicesBuffer;
    }

    public float[] getStrokeMiters() {
        return _strokeMiters;
    }

    public FloatBuffer getStrokeMitersBuffer() {
        if (_strokeMitersBuffer == null)
            _strokeMitersBuffer = Utils.createFloatBuffer(_strokeMiters);
        return _strokeMitersBuffer;
    }

    public float[] getStrokeNormals() {
        return _strokeNormals;
    }

    public FloatBuffer getStrokeNormalsBuffer() {
        if (_strokeNormalsBuffer == null)
            _strokeNormalsBuffer = Utils.createFloatBuffer(_strokeNormals);
        return _strokeNormalsBuffer;
    }

    public float[] getStrokeVertices() {
        return _strokeVertices;
    }

    public FloatBuffer getStrokeVerticesBuffer() {
        if (_strokeVerticesBuffer == null)
            _strokeVerticesBuffer = Utils.createFloatBuffer(_strokeVertices);
        return _strokeVerticesBuffer;
    }

    public Uri getUri() {
        return _uri;
    }

    /**
     * Clears the geometry and buffers but keeps the paths, close flags, id, Uri and cached Path,
     * so the shape can rebuild its triangles from the same points.
     */
    public void reset() {
        _strokeVertices = null;
        _strokeIndices = null;
        _strokeMiters = null;
        _strokeNormals = null;

        _solidVertices = null;
        _solidIndices = null;

        // Buffers
        _strokeVerticesBuffer = null;
        _strokeIndicesBuffer = null;
        _strokeNormalsBuffer = null;
        _strokeMitersBuffer = null;
        _solidVerticesBuffer = null;
        _solidIndicesBuffer = null;
    }

    public void setObjectId(int objectID) {
        _objectId = objectID;
    }

    public void setSolidIndices(short[] solidIndices) {
        // Setters build the buffer eagerly, so the next draw gets data that matches the new array
        // without waiting for a getter.
        _solidIndices = solidIndices;
        _solidIndicesBuffer = Utils.createShortBuffer(_solidIndices);
    }

    public void setSolidVertices(float[] solidVertices) {
        _solidVertices = solidVertices;
        _solidVerticesBuffer = Utils.createFloatBuffer(_solidVertices);
    }

    public void setStrokeIndices(short[] strokeIndices) {
        _strokeIndices = strokeIndices;
        _strokeIndicesBuffer = Utils.createShortBuffer(_strokeIndices);
    }

    public void setStrokeMiters(float[] strokeMiters) {
        _strokeMiters = strokeMiters;
        _strokeMitersBuffer = Utils.createFloatBuffer(_strokeMiters);
    }

    public void setStrokeNormals(float[] strokeNormals) {
        _strokeNormals = strokeNormals;
        _strokeNormalsBuffer = Utils.createFloatBuffer(_strokeNormals);
    }

    public void setStrokeVertices(float[] strokeVertices) {
        _strokeVertices = strokeVertices;
        _strokeVerticesBuffer = Utils.createFloatBuffer(_strokeVertices);
    }

    public void setUri(Uri uri) {
        _uri = uri;
    }

    /**
     * Java serialization calls this and writes the returned SerializationProxy instead of the
     * shape's own fields.
     */
    protected Object writeReplace() {
        return new SerializationProxy(this);
    }
}

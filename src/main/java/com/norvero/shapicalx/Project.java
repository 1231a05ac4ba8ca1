/*
 * Holds one saved project: its name, cover path and size, creation and update times, and on-disk
 * size. It maps each layer id to the file holding that layer's serialized snapshot and keeps the
 * snapshots cached in memory. Layers are stored as separate files under projects/<name>/, and the
 * project itself as <name>.project in the same folder. Java serialization writes a
 * SerializationProxy in place of the object, and getData and the Map constructor convert to and
 * from a key/value map. The context, folder and snapshot cache are transient, so a rebuilt project
 * needs init before any method that reads or writes files.
 */
package com.norvero.shapicalx;

import android.content.Context;
import android.util.Log;

import com.norvero.shapicalx.history.snapshots.layerSnapshots.LayerSnapshot;
import com.norvero.shapicalx.serialization.SerializableEntity;
import com.norvero.shapicalx.serialization.SerializationProxy;
import com.norvero.shapicalx.utils.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Project implements Serializable, SerializableEntity {
    private static final String PROJECT_VERSION = "version";
    private static final int VERSION = 1;
    private static final String NAME = "name";
    private static final String COVER_PATH = "coverPath";
    private static final String CREATE_TIME = "createTime";
    private static final String UPDATE_TIME = "updateTime";
    private static final String LAYER_ID_TO_PATH = "layerIdToPath";
    private static final String COVER_WIDTH = "coverWidth";
    private static final String COVER_HEIGHT = "coverHeight";
    private String _name;
    private String _coverPath = "";
    /**
     * The cover size defaults to 1 by 1 until setCoverSize is called.
     */
    private int _coverWidth = 1;
    private int _coverHeight = 1;
    private transient String _projectFolder;
    private long _createTime;
    private long _updateTime;
    /**
     * Stays 0 until computeSize runs, and it is not included in getData.
     */
    private long _size = 0;
    private HashMap<String, String> _layerIdToPath;
    /**
     * Field initializers run in both constructors, so this cache exists even for a project rebuilt
     * from a map.
     */
    private transient Map<String, LayerSnapshot> _layerIdToSnapshot = new HashMap<>();
    private transient Context _context;

    private Project(Context context, String name, List<LayerSnapshot> snapshots) {
        this._context = context;
        _name = name;
        _projectFolder = "projects/" + _name + '/';
        _createTime = System.currentTimeMillis();
        _updateTime = _createTime;
        // The path map must exist before the loop, because each addLayer call writes the snapshot
        // to disk and records its path.
        _layerIdToPath = new HashMap<>();
        for (LayerSnapshot snapshot : snapshots) {
            addLayer(snapshot);
        }
    }

    /**
     * Expects the keys that getData produces. A missing time or cover size makes its unboxing
     * throw a NullPointerException. The version entry is not read.
     */
    public Project(Map<String, Object> data) {
        _name = (String) data.get(NAME);
        _coverPath = (String) data.get(COVER_PATH);
        _createTime = (Long) data.get(CREATE_TIME);
        _updateTime = (Long) data.get(UPDATE_TIME);
        _layerIdToPath = (HashMap<String, String>) data.get(LAYER_ID_TO_PATH);
        _projectFolder = "projects/" + _name + '/';
        _coverWidth = (Integer) data.get(COVER_WIDTH);
        _coverHeight = (Integer) data.get(COVER_HEIGHT);
    }

    public static Project build(Context context, String name, List<LayerSnapshot> snapshots) {
        return new Project(context, name, snapshots);
    }

    /**
     * Each file named in the path map is deserialized and cached under the id that the snapshot
     * reports.
     */
    private void loadLayerSnapshots() {
        for (String path : _layerIdToPath.values()) {
            LayerSnapshot snapshot = (LayerSnapshot) Utils.deserialize(_context, path);
            _layerIdToSnapshot.put(snapshot.getId(), snapshot);
        }
    }

    /**
     * Writes the snapshot to <layerId>.layer in the project folder at once, then records both the
     * path and the snapshot.
     */
    public void addLayer(LayerSnapshot snapshot) {
        String layerId = snapshot.getId();
        String path = Utils.getFilePath(_context, _projectFolder, layerId + ".layer");
        Utils.serialize(_context, path, snapshot);
        _layerIdToPath.put(layerId, path);
        _layerIdToSnapshot.put(layerId, snapshot);
    }

    /**
     * Records a layer that is already written, without touching disk.
     */
    public void addLayer(LayerSnapshot snapshot, String path) {
        String layerId = snapshot.getId();
        _layerIdToPath.put(layerId, path);
        _layerIdToSnapshot.put(layerId, snapshot);
    }

    public void computeSize(Context context) {
        Log.d("Project", "start_computeSize, projectName = " + _name);
        File folder = new File(context.getFilesDir(), _projectFolder);
        _size = 0;
        if (folder.exists()) {
            File[] files = folder.listFiles();
            // Only plain files directly inside the folder are counted.
            for (File file : files) {
                if (file.isFile()) {
                    Log.d("Project", file.getName() + ", " +
                            (float) Math.floor(file.length() / 1024.0F / 1024.0F * 100.0F) / 100.0F);
                    _size += file.length();
                }
            }
        }
        Log.d("Project", "end_computeSize, projectName = " + _name);
    }

    public void delete(Context context) {
        File folder = new File(context.getFilesDir(), _projectFolder);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
            // The folder is deleted after its files, because File.delete only removes an empty
            // directory.
            folder.delete();
        }
    }

    @Override
    public String getClassName() {
        return Project.class.getName();
    }

    public int getCoverHeight() {
        return _coverHeight;
    }

    public String getCoverPath() {
        return _coverPath;
    }

    public int getCoverWidth() {
        return _coverWidth;
    }

    public long getCreateTime() {
        return _createTime;
    }

    @Override
    public HashMap<String, Object> getData() {
        HashMap<String, Object> res = new HashMap<>();
        res.put(NAME, _name);
        res.put(COVER_PATH, _coverPath);
        res.put(CREATE_TIME, _createTime);
        res.put(UPDATE_TIME, _updateTime);
        res.put(LAYER_ID_TO_PATH, _layerIdToPath);
        res.put(PROJECT_VERSION, VERSION);
        res.put(COVER_WIDTH, _coverWidth);
        res.put(COVER_HEIGHT, _coverHeight);
        return res;
    }

    public String getLayerPath(String layerId) {
        return _layerIdToPath.get(layerId);
    }

    public List<String> getLayerPaths() {
        return new ArrayList<>(_layerIdToPath.values());
    }

    public LayerSnapshot getLayerSnapshot(String layerId) {
        return _layerIdToSnapshot.get(layerId);
    }

    public LayerSnapshot[] getLayerSnapshots() {
        // Each snapshot goes to the slot given by its layer position, so positions must run from 0
        // to count-1 with no repeats. A position at or past the count throws
        // ArrayIndexOutOfBoundsException, and a repeated position leaves some slot null.
        LayerSnapshot[] res = new LayerSnapshot[_layerIdToSnapshot.size()];
        for (LayerSnapshot snapshot : _layerIdToSnapshot.values()) {
            res[snapshot.getLayerPos()] = snapshot;
        }
        return res;
    }

    public String getName() {
        return _name;
    }

    public String getProjectFolder() {
        return _projectFolder;
    }

    public long getSize() {
        return _size;
    }

    public float getSizeMb() {
        // Truncates to two decimals. For example, 5,500,000 bytes is about 5.245 MB; times 100
        // gives 524.5, which floors to 524, giving 5.24.
        return (float) Math.floor(_size / 1024.0F / 1024.0F * 100.0F) / 100.0F;
    }

    public long getUpdateTime() {
        return _updateTime;
    }

    public void init(Context context) {
        _context = context;
        loadLayerSnapshots();
    }

    public void putLayerSnapshot(LayerSnapshot snapshot) {
        _layerIdToSnapshot.put(snapshot.getId(), snapshot);
    }

    public void removeLayer(String layerId) {
        _layerIdToSnapshot.remove(layerId);
        Utils.deleteFile(_context, _layerIdToPath.remove(layerId));
    }

    public void save() {
        String path = Utils.getFilePath(_context, _projectFolder, _name + ".project");
        // The update time is set before writing, so the stored copy carries the new time.
        _updateTime = System.currentTimeMillis();
        Utils.serialize(_context, path, this);
    }

    public Project setCoverPath(String coverPath) {
        _coverPath = coverPath;
        return this;
    }

    public Project setCoverSize(int width, int height) {
        _coverWidth = width;
        _coverHeight = height;
        return this;
    }

    /**
     * Java serialization calls writeReplace and writes the returned proxy instead of this object.
     */
    protected Object writeReplace() {
        return new SerializationProxy(this);
    }

    public void updateLayer(LayerSnapshot snapshot) {
        Log.d("Project", "start_updateLayer");
        String layerId = snapshot.getId();
        // Reuses the path already recorded for this id and overwrites that file.
        String path = _layerIdToPath.get(layerId);
        _layerIdToSnapshot.put(layerId, snapshot);
        Utils.serialize(_context, path, snapshot);
        Log.d("Project", "end_updateLayer");
    }
}

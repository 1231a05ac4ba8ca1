/*
 * Keeps the editor's ordered stack of layers, tracks which layer is active, and composites the
 * stack into offscreen targets. It also handles the editor actions that onAction receives. Each
 * handler changes the list, keeps layersById and every layer position in step through
 * reindexLayers, pushes history entries and asks the project loader to store the change. GL work
 * goes through host.runOnGlThread or through render tasks given to an FboTarget. Compositing has
 * two stages. refreshMerges fills midFbo and bottomFbo according to the flags that
 * updateMergeState computes. prepareMerge then builds outputFbo from them, the active layer and
 * the layers above it. setBaseBitmap or restoreImageLayer has to run first, because they obtain
 * the three targets and set the canvas size and projMatrix.
 */
package com.norvero.shapicalx.layers;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;

import androidx.core.content.FileProvider;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.PlaygroundRenderer;
import com.norvero.shapicalx.FboPool;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.ProjectManager;
import com.norvero.shapicalx.SensorSource;
import com.norvero.shapicalx.TouchHandlerBase;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.effects.EffectBase;
import com.norvero.shapicalx.effects.EffectsManager;
import com.norvero.shapicalx.effects.base.ToolController;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.GradientXParams;
import com.norvero.shapicalx.effects.gesture.FillToolCache;
import com.norvero.shapicalx.enums.BlendMode;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.historycache.EffectHistoryEntry;
import com.norvero.shapicalx.historycache.HistoryEntry;
import com.norvero.shapicalx.historycache.HistoryStack;
import com.norvero.shapicalx.historycache.SnapshotCache;
import com.norvero.shapicalx.history.enums.ActionName;
import com.norvero.shapicalx.history.enums.ReverseAction;
import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.history.snapshots.EffectNameSnapshot;
import com.norvero.shapicalx.history.snapshots.EffectParamsSnapshot;
import com.norvero.shapicalx.history.snapshots.EffectSnapshot;
import com.norvero.shapicalx.history.snapshots.PositionSnapshot;
import com.norvero.shapicalx.history.snapshots.RasterPositionSnapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.ImageLayerSnapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.LayerSnapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.ObjectLayerSnapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.RasterLayerSnapshot;
import com.norvero.shapicalx.interfaces.Drawable2;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.IndexedMesh;
import com.norvero.shapicalx.objects.ObjectPreset;
import com.norvero.shapicalx.objects.Segments;
import com.norvero.shapicalx.objects.Shape;
import com.norvero.shapicalx.objects.ShapeBase;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.objects.TextObject;
import com.norvero.shapicalx.panels.ActionListener;
import com.norvero.shapicalx.panels.EffectPanelController;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.resources.SmartCachedImageResource;
import com.norvero.shapicalx.resources.SmartImageResource;
import com.norvero.shapicalx.resources.TextureResource;
import com.norvero.shapicalx.resources.base.CompoundResource;
import com.norvero.shapicalx.resources.base.ResourceBase;
import com.norvero.shapicalx.shader.ShaderManager;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.texture.Texture;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

public class LayerController implements ActionListener {
    /**
     * The layer being edited. setActiveLayer moves the hidden flag onto it. Many handlers cast it
     * by its layer type and read it without a null check, so it must be set before actions arrive.
     */
    Layer activeLayer;
    /**
     * Final composite, whose texture id prepareMerge returns. It, midFbo and bottomFbo come from
     * obtainLayerTarget in setBaseBitmap or restoreImageLayer, and toCompoundResource nulls them.
     */
    FboTarget outputFbo;
    /**
     * Receives the layers below the active one, through mergeBelow or VisibilityCountTask.
     * mergeTopLayers draws it back into outputFbo when needsMergeAbove is set.
     */
    FboTarget midFbo;
    /**
     * Render target of DirtyLayerUpdateTask in refreshMerges, filled only while needsMergeBelow is
     * set.
     */
    FboTarget bottomFbo;
    /**
     * Downscaled, blurred copy of a source texture, at most 256 pixels on its longer side.
     * createBlurredTexture or resize rebuilds it, and getBlurTextureId reports 0 while it is null.
     */
    private Texture blurTexture;
    /**
     * Bottom-to-top draw order, with index 0 as the base image. Each layer's getLayerPos must
     * equal its index here, because removals use getLayerPos as the list index.
     */
    List<Layer> layers = new ArrayList<>();
    /**
     * Must hold the same layers as the list, keyed by uuid. History handlers look layers up here
     * and treat a missing id as a stale entry.
     */
    Map<String, Layer> layersById = new HashMap<>();
    private int blurWidth;
    private int blurHeight;
    private Bitmap cachedBitmap;
    /**
     * Guards the two merge flags, which updateMergeState writes and refreshMerges reads, so the
     * pair always changes together.
     */
    private Object lock = new Object();
    private EffectsManager effectsManager;
    ShaderProgram drawShader;
    ShaderProgram blendShader;
    /**
     * Params of currentEffect. They are either the layer's own params or, for a pending raster
     * preview, the shared params from effectsManager.
     */
    private EffectParams currentParams;
    /**
     * Values the effect had when setEffect reselected an effect already on the layer.
     * discardEffectChanges restores them, and applyEffectParams stores them as the before-state.
     * setEffect(NONE) clears them to null.
     */
    private Map<EffectParamName, Object> paramValues;
    HistoryStack history;
    EditorController host;
    /**
     * Set together with needsMergeAbove under lock by updateMergeState. When true, refreshMerges
     * redraws bottomFbo.
     */
    boolean needsMergeBelow;
    boolean needsMergeAbove;
    /**
     * Shared by drawTexture and the blur passes. The blur code rescales it to the blur size, so
     * canvas-size drawing needs it reset afterwards, as restoreImageLayer does.
     */
    TransformMatrix modelMatrix = TransformMatrix.createIdentity();
    TransformMatrix projMatrix;
    /**
     * Unit quad used by every draw here. modelMatrix stretches it to the target size.
     */
    IndexedMesh quadMesh = new IndexedMesh(Utils.vertices, Utils.indices, Utils.texCoords);
    /**
     * Takes layer snapshots for history and rebuilds layers from snapshots, in both cases
     * delivering the result to a callback.
     */
    private SnapshotCache asyncLoader;
    /**
     * Dirty flag set by any change to the stack or to the active layer. updateMergeState does
     * nothing until it is set.
     */
    private boolean needsRefresh;
    /**
     * True when the current effect was not on the active layer at selection time, so
     * discardEffectChanges removes it rather than restoring values.
     */
    private boolean effectIsNew;
    private int canvasWidth = 0;
    private int canvasHeight = 0;
    /**
     * Set while an object layer previews an effect that targets rasters. While set, setEffect
     * ignores calls. applyEffectParams or discardEffectChanges clears it.
     */
    private boolean effectPending;
    private EffectName currentEffect = EffectName.NONE;
    /**
     * Multiplies the opacity of the layers above the active one and of the midFbo copy in
     * mergeTopLayers. The active layer itself is drawn at its own opacity only.
     */
    float globalAlpha = 1f;
    private ObjectTouchHandler objectTouchHandler;
    private LayerTouchHandler rasterTouchHandler;
    private LayerTapHandler imageTouchHandler;
    private LayerGestureHandler gestureTouchHandler;

    /**
     * Receives the layer position found by the GL-thread hit test that samplePoint starts.
     */
    public interface IndexCallback {
        void onIndex(int pos);
    }

    /**
     * Takes the effects manager and history from the host. The four touch handlers are built once
     * here and rebound to the active layer by getTouchHandler on each request.
     */
    public LayerController(EditorController host) {
        this.host = host;
        effectsManager = host.getEffectsManager();
        history = host.getHistory();

        asyncLoader = new SnapshotCache(host);
        asyncLoader.setUseTimestamp(true);

        objectTouchHandler = new ObjectTouchHandler(this.host);
        rasterTouchHandler = new LayerTouchHandler(this.host);
        imageTouchHandler = new LayerTapHandler(this.host);
        gestureTouchHandler = new LayerGestureHandler(this.host);
    }

    /**
     * Decides which merged targets refreshMerges keeps up to date. Trace with 4 layers and the
     * active one at 2: mergeBelow starts as (2 == 0 || 2 != 3), which is true. mergeAbove is 1 >
     * 0, which is true. A visible non-NORMAL layer at 3 then turns mergeBelow false. With the
     * active layer on top, mergeBelow starts false, and at position 1 mergeAbove is false.
     */
    final void updateMergeState() {
        if (!needsRefresh) {
            return;
        }

        boolean isOpaqueActive = false;
        boolean mergeBelow;
        boolean mergeAbove;
        // Cleared before the work, so repeated calls cost nothing until something marks the stack
        // dirty again.
        needsRefresh = false;

        int size = layers.size();
        if (size > 1) {
            int activePos = activeLayer.getLayerPos();
            mergeBelow = (activePos == 0 || activePos != size - 1);
            mergeAbove = (activePos - 1) > 0;

            // The flag becomes true when any layer below the active one has a non-NORMAL blend
            // mode, whether or not that layer is visible.
            for (int i = 0; i < activePos; i++) {
                if (layers.get(i).getBlendMode() != BlendMode.NORMAL) {
                    isOpaqueActive = true;
                    break;
                }
            }

            for (int i = activePos + 1; i < size; i++) {
                Layer layer = layers.get(i);
                if (layer.getBlendMode() != BlendMode.NORMAL && layer.isVisible()) {
                    mergeBelow = false;
                    break;
                }
            }
        } else {
            // With one layer there is nothing to merge on either side.
            mergeBelow = false;
            mergeAbove = false;
        }

        synchronized (lock) {
            needsMergeBelow = mergeBelow;
            needsMergeAbove = mergeAbove;
        }

        // The flag is applied on the GL thread through ApplyFlagRunnable, since this method can
        // run from UI-side actions.
        host.runOnGlThread(new ApplyFlagRunnable(this, isOpaqueActive));
    }

    /**
     * The hidden flag follows the active layer: the previous holder is cleared and the new one
     * set. A null layer throws at setHidden.
     */
    void setActiveLayer(Layer layer) {
        if (activeLayer != null) {
            activeLayer.setHidden(false);
        }

        activeLayer = layer;
        activeLayer.setHidden(true);
        needsRefresh = true;
    }

    /**
     * Moves the selection off the layer at index. It prefers the nearest visible non-image layer
     * above, then below, and falls back to index 0, the base image.
     */
    private void selectNeighborLayer(int index) {
        Layer neighbor = findVisibleNeighbor(index);
        if (neighbor == null) {
            neighbor = layers.get(0);
        }

        setActiveLayer(neighbor);
        // Repeats the flag that setActiveLayer already sets.
        needsRefresh = true;
    }

    /**
     * Must run after every insert or removal, or getLayerPos stops matching the list index that
     * later removals and merges depend on.
     */
    final void reindexLayers() {
        for (int i = 0; i < layers.size(); i++) {
            layers.get(i).setLayerPos(i);
        }
    }

    private Drawable2 createLayerTask(Layer layer, float alpha) {
        return new LayerUpdateTask(this, layer, alpha);
    }

    private Drawable2 createBlendShaderTask(int baseID, int blendID, BlendMode mode) {
        return new BlendShaderDrawTask(this, baseID, blendID, mode);
    }

    void drawLayer(Layer toDraw) {
        drawLayer(toDraw, toDraw.getOpacity());
    }

    /**
     * Hidden layers are skipped. setHiddenAndUpdate gets whether the layer is active and returns
     * the texture id to draw.
     */
    void drawLayer(Layer toDraw, float alpha) {
        if (toDraw.isVisible()) {
            drawTexture(toDraw.setHiddenAndUpdate(toDraw == activeLayer), alpha);
        }
    }

    /**
     * Draws the texture on unit 0 over the shared quad, using projMatrix and the current
     * modelMatrix. initShaders must have set drawShader first.
     */
    void drawTexture(int id, float alpha) {
        drawShader.use();

        drawShader.setMatrix("u_ProjM", projMatrix);
        drawShader.setMatrix("u_ModelM", modelMatrix);
        drawShader.setTexture("u_Texture", 0, id);
        drawShader.setFloat("u_Alpha", alpha);

        quadMesh.setAttributes(drawShader);
        quadMesh.draw();
    }

    /**
     * A new active layer is picked whenever the changed layer is the active one, whichever
     * visibility it gets.
     */
    private void setLayerVisibility(int index, boolean visible) {
        Layer layer = layers.get(index);
        layer.setVisible(visible);
        if (activeLayer == layer) {
            selectNeighborLayer(activeLayer.getLayerPos());
        }

        needsRefresh = true;
    }

    /**
     * Shows the loading state, then snapshots the object layer asynchronously. UndoEffectCallback
     * receives the snapshot together with the effect name string and the effect.
     */
    private void applyObjectEffect(ObjectLayer objectLayer, String effectName, EffectName effect) {
        host.postAction(ActionType.SHOW_LOADING, null, null);
        asyncLoader.createLayerSnapshot(objectLayer, new UndoEffectCallback(this, objectLayer, effectName, effect));
    }

    /**
     * Same pattern for a raster layer. ReverseEffectCallback gets the direction in which the
     * history entry must be pushed.
     */
    private void applyRasterEffect(RasterLayer rasterLayer, EffectName effect, ReverseAction action) {
        host.postAction(ActionType.SHOW_LOADING, null, null);
        asyncLoader.createLayerSnapshot(rasterLayer, new ReverseEffectCallback(this, action, rasterLayer, effect));
    }

    /**
     * Undo of EFFECT_APPLIED, which has two forms. When the entry carries an effect parameter, the
     * snapshot is the object layer from before rasterizing. The raster layer stored under that
     * parameter is removed, its stored copy is deleted and a redo snapshot is taken under the
     * object snapshot's id, after which the object layer is reloaded. Otherwise the raster layer
     * under the entry name is snapshotted for redo, released and replaced by the earlier raster
     * snapshot. Returns false when the layer id is gone, so undo moves on to the next entry.
     */
    private boolean revertEffectApplied(EffectHistoryEntry action) {
        String objectEffectUid;
        RasterLayer rasterLayer;

        if (action.hasEffectParameter()) {
            LayerSnapshot snapshot = (ObjectLayerSnapshot) action.getSnapshot();
            objectEffectUid = action.getEffectParameter();
            // Removing the id first also decides whether the entry is still valid.
            rasterLayer = (RasterLayer) layersById.remove(objectEffectUid);
            if (rasterLayer == null) {
                return false;
            }

            layers.remove(rasterLayer.getLayerPos());
            host.getProjectLoader().removeLayer(rasterLayer.getUuid());
            loadRasterEffect(snapshot.getId(), rasterLayer, action.getEffect());
            loadLayerSnapshot(snapshot);
        } else {
            RasterLayerSnapshot snapshot = (RasterLayerSnapshot) action.getSnapshot();

            objectEffectUid = action.getName();
            rasterLayer = (RasterLayer) layersById.remove(objectEffectUid);
            if (rasterLayer == null) {
                return false;
            }

            layers.remove(rasterLayer.getLayerPos());
            applyRasterEffect(rasterLayer, action.getEffect(), ReverseAction.REDO);
            host.releaseResource(rasterLayer.releaseResources());
            loadLayerSnapshot(snapshot);
        }

        return true;
    }

    /**
     * Redo of EFFECT_APPLIED, mirroring revertEffectApplied. The object or raster layer under the
     * entry name is removed and its undo snapshot is requested, then the stored raster snapshot is
     * loaded in its place. The snapshot request goes out before the layer's resources are
     * released.
     */
    private boolean restoreEffectApplied(EffectHistoryEntry action) {
        ObjectLayer objectLayer;
        String layerId;

        if (action.hasEffectParameter()) {
            RasterLayerSnapshot snapshot = (RasterLayerSnapshot) action.getSnapshot();
            layerId = action.getName();
            objectLayer = (ObjectLayer) layersById.remove(layerId);
            if (objectLayer == null) {
                return false;
            }

            layers.remove(objectLayer.getLayerPos());
            host.getProjectLoader().removeLayer(objectLayer.getUuid());
            applyObjectEffect(objectLayer, action.getEffectParameter(), action.getEffect());
            loadLayerSnapshot(snapshot);
            host.releaseResource(objectLayer.releaseResources());
        } else {
            RasterLayerSnapshot snapshot = (RasterLayerSnapshot) action.getSnapshot();

            layerId = action.getName();
            RasterLayer rasterLayer = (RasterLayer) layersById.remove(layerId);
            if (rasterLayer == null) {
                return false;
            }

            layers.remove(rasterLayer.getLayerPos());
            applyRasterEffect(rasterLayer, action.getEffect(), ReverseAction.UNDO);
            loadLayerSnapshot(snapshot);
            host.releaseResource(rasterLayer.releaseResources());
        }

        return true;
    }

    /**
     * Clears the host's pending text entity, registers the text with the font manager and wraps it
     * in a TextObject with a fixed height of 3000. It then adds it like any object layer.
     */
    private void addTextLayer(TextEntity textEntity, EffectName effect, EffectParams params) {
        host.setTextEntity((TextEntity) null);
        host.getFontManager().addText(textEntity);
        TextObject textObject = new TextObject(textEntity);
        textObject.setFixedHeight(3000);

        addObjectLayer(textObject, effect, params);
    }

    private void recordAction(ActionName action, Snapshot beforeSnapshot) {
        // The first two action kinds also refresh the stored copy of the active layer
        switch (action.ordinal()) {
            case 0:
            case 1:
                host.getProjectLoader().updateLayerAsync(activeLayer);
                break;
            default:
                break;
        }

        // The entry is always keyed to the active layer, so recording has to happen before the
        // selection changes.
        host.getHistory().pushUndo(new HistoryEntry(activeLayer.getUuid(), action, beforeSnapshot));
    }

    /**
     * Copies a snapshot's files into dest and points the snapshot at the copies. A non-background
     * image gets its bitmap copied as "<id>.png" plus its preview, which requires the snapshot to
     * also be a RasterLayerSnapshot. A background keeps its path but gets a fresh resource object.
     * Each new resource has unuse called on it.
     */
    private void copyImageLayerFiles(ImageLayerSnapshot layer, String dest) {
        if (!layer.isBackground()) {
            Context context = host.getContext();
            String toPath = Utils.getFilePath(context, dest, layer.getId() + ".png");
            String fromPath = layer.getImageResource().getPath();
            Utils.copyFile(context, fromPath, toPath);

            SmartImageResource res = new SmartImageResource(null, toPath);
            layer.setImageResource(res);
            layer.getImageResource().unuse();

            copyRasterPreview((RasterLayerSnapshot) layer, dest);
        } else {
            layer.setImageResource(new SmartImageResource(null, layer.getImageResource().getPath()));
            layer.getImageResource().unuse();
        }
    }

    /**
     * Copies the preview as "ic<id>.png" into dest and swaps in a cached resource for the copy.
     */
    private void copyRasterPreview(RasterLayerSnapshot layer, String dest) {
        Context context = host.getContext();
        String toPath = Utils.getFilePath(context, dest, "ic" + layer.getId() + ".png");
        String fromPath = layer.getShapePreview().getPath();
        Utils.copyFile(context, fromPath, toPath);

        layer.setShapePreview(new SmartCachedImageResource(toPath));
    }

    /**
     * Layer types other than these three copy nothing.
     */
    private void copyLayerPreview(LayerSnapshot snapshot, String dest) {
        switch (snapshot.getLayerType()) {
            case RASTER:
                copyRasterPreview((RasterLayerSnapshot) snapshot, dest);
                break;

            case OBJECT:
                copyObjectPreview((ObjectLayerSnapshot) snapshot, dest);
                break;

            case IMAGE:
                copyImageLayerFiles((ImageLayerSnapshot) snapshot, dest);
                break;
        }
    }

    /**
     * Same naming and copying as copyRasterPreview, for object snapshots.
     */
    private void copyObjectPreview(ObjectLayerSnapshot snapshot, String dest) {
        Context context = host.getContext();
        String toPath = Utils.getFilePath(context, dest,"ic" + snapshot.getId() + ".png");
        String fromPath = snapshot.getShapePreview().getPath();
        Utils.copyFile(context, fromPath, toPath);

        snapshot.setShapePreview(new SmartCachedImageResource(toPath));
    }

    /**
     * Any shape that is not a Shape is treated as Segments: it is saved to the object manager and
     * its line thickness param is forced to the custom line width. The host's selected shape is
     * cleared before the layer is added.
     */
    private void addShapeLayer(ShapeBase shape, EffectName effect, EffectParams params) {
        if (!(shape instanceof Shape)) {
            host.getObjectManager().saveSegments((Segments) shape);
        }

        host.setSelectedShape((ShapeBase) null);
        if (!(shape instanceof Shape)) {
            params.setParam(EffectParamName.LINE_THICKNESS, (float) DisplayConstants.customLinesWidth);
        }

        addObjectLayer(new ShapeGObject(shape), effect, params);
    }

    /**
     * Redo of EFFECT_ADDED. The undo entry holds only the effect name, so a later undo removes the
     * effect again. The params are rebuilt from the stored snapshot, so the effect comes back with
     * the values it had when it was undone.
     */
    private boolean restoreEffectAdded(String effectName, EffectSnapshot snapshot) {
        Layer layer = layersById.get(effectName);
        if (layer == null) {
            return false;
        }

        EffectName effectType = snapshot.getEffectName();
        history.pushUndo(new HistoryEntry(effectName, ActionName.EFFECT_ADDED,
                new EffectNameSnapshot(effectType)));

        EffectParams params = effectsManager.restoreParams(effectType, snapshot.getEffectParamsSnapshot());
        layer.addEffect(effectType, params);

        // Only for layers other than the active one. updateMergeState still returns at once unless
        // needsRefresh was set elsewhere.
        if (activeLayer != layer) {
            updateMergeState();
        }

        host.requestRender();
        host.getProjectLoader().updateLayerAsync(layer);
        return true;
    }

    /**
     * Undo of EFFECT_ADDED. The effect's current param values go into the redo entry before the
     * effect is removed and its resources are released, so redo restores the same values.
     */
    private boolean removeAddedEffect(String effectName, EffectName getEffect) {
        Layer layer = layersById.get(effectName);
        if (layer == null) {
            return false;
        }

        EffectSnapshot snapshot = new EffectSnapshot(getEffect, layer.getEffectParams(getEffect).getSnapshot());
        history.pushRedo(new HistoryEntry(effectName, ActionName.EFFECT_ADDED, snapshot));

        host.releaseResource(layer.removeEffect(getEffect));

        if (activeLayer != layer) {
            updateMergeState();
        }

        host.requestRender();
        host.getProjectLoader().updateLayerAsync(layer);
        return true;
    }

    /**
     * Snapshots the raster layer for the redo side of an effect undo. RedoEffectCallback gets the
     * id the entry should carry.
     */
    private void loadRasterEffect(String uuid, RasterLayer rasterLayer, EffectName effect) {
        host.postAction(ActionType.SHOW_LOADING, null, null);
        asyncLoader.createLayerSnapshot(rasterLayer, new RedoEffectCallback(this, uuid, rasterLayer, effect));
    }

    /**
     * Maps a screen point to canvas coordinates: subtract the renderer offset, divide by fitScale,
     * then flip y. With offset (100, 50), fitScale 2, canvas height 1000 and src (300, 450), the
     * result is (100, 200) and then y = 800.
     */
    private Point2f toCanvasPoint(Point2f src) {
        PlaygroundRenderer renderer = host.getRenderer();
        Point2f offset = renderer.offset;
        float scale = renderer.fitScale;

        Point2f point = new Point2f(src.x, src.y);
        point.sub(offset).div(scale);
        point.y = host.getLayerManager().getCanvasHeight() - point.y;

        return point;
    }

    /**
     * Swaps a raster layer's position with the stored one. The current position becomes the
     * opposite-direction entry, so type is REDO during undo and UNDO during redo.
     */
    private boolean restoreRasterPosition(HistoryEntry entry, ReverseAction type) {
        String layerId = entry.getName();
        if (!layersById.containsKey(layerId)) {
            return false;
        }

        RasterLayer layer = (RasterLayer) layersById.get(layerId);
        RasterPositionSnapshot snapshot = (RasterPositionSnapshot) entry.getSnapshot();

        history.applyReverse(type, new HistoryEntry(layerId, ActionName.RASTER_POSITION_CHANGED,
                new RasterPositionSnapshot(layer)));

        layer.restorePosition(snapshot);

        if (activeLayer != layer) {
            updateMergeState();
        }

        host.requestRender();
        host.getProjectLoader().updateLayerAsync(layer);
        return true;
    }

    /**
     * Swaps the effect's params with the stored ones. fromUndo sends the current values to the
     * redo stack, otherwise to the undo stack. The effect is removed and re-added with the
     * restored params rather than edited in place, and the removed instance's resources are
     * released.
     */
    private boolean restoreEffectParams(String name, EffectSnapshot snapshot, boolean fromUndo) {
        Layer layer = layersById.get(name);
        if (layer == null) {
            return false;
        }

        HistoryEntry historyAction = new HistoryEntry(name, ActionName.EFFECT_PARAMS_CHANGED,
                new EffectSnapshot(snapshot.getEffectName(), layer.getEffectParams(snapshot.getEffectName()).getSnapshot()));
        if (fromUndo) {
            history.pushRedo(historyAction);
        } else {
            history.pushUndo(historyAction);
        }

        host.releaseResource(layer.removeEffect(snapshot.getEffectName()));
        EffectParams params = effectsManager.restoreParams(snapshot.getEffectName(), snapshot.getEffectParamsSnapshot());
        layer.addEffect(snapshot.getEffectName(), params);

        if (activeLayer != layer) {
            updateMergeState();
        }

        host.requestRender();
        host.getProjectLoader().updateLayerAsync(layer);
        return true;
    }

    /**
     * Object-layer version of restoreRasterPosition. The current Position snapshot becomes the
     * opposite entry before the stored one is applied.
     */
    private boolean restorePosition(HistoryEntry entry, ReverseAction type) {
        String layerId = entry.getName();
        if (!layersById.containsKey(layerId)) {
            return false;
        }

        ObjectLayer layer = (ObjectLayer) layersById.get(layerId);
        PositionSnapshot snapshot = (PositionSnapshot) entry.getSnapshot();

        history.applyReverse(type, new HistoryEntry(layerId, ActionName.OBJECT_POSITION_CHANGED,
                layer.getGObject().getPosition().getSnapshot()));

        Position position = layer.getGObject().getPosition();
        position.set(snapshot);

        if (activeLayer != layer) {
            updateMergeState();
        }

        host.requestRender();
        host.getProjectLoader().updateLayerAsync(layer);
        return true;
    }

    /**
     * Removal order matters. The neighbor is selected while the list is still full, because
     * selectNeighborLayer scans by index. Then the map and list entries go and positions are
     * renumbered. After that merge flags and effect state are reset, panels are told, and a
     * snapshot of the removed layer feeds the opposite history entry through
     * ReverseActionCallback. Last, the stored copy is deleted and the new order saved.
     */
    private boolean removeLayerById(String layerId, ActionName type, ReverseAction action) {
        Layer toRemove = layersById.get(layerId);
        if (toRemove == null) {
            return false;
        }

        int pos = toRemove.getLayerPos();
        if (activeLayer == toRemove) {
            selectNeighborLayer(pos);
        }

        needsRefresh = true;

        layersById.remove(layerId);
        layers.remove(pos);
        reindexLayers();

        updateMergeState();
        setEffect(EffectName.NONE);
        host.postAction(ActionType.MSG_TO_PANELS, new SignalMessage(MsgType.ACTIVE_LAYER_CHANGED), null);

        host.onAction(ActionType.SHOW_LOADING, null, null);
        asyncLoader.createLayerSnapshot(toRemove, new ReverseActionCallback(this, action, toRemove, type));
        host.requestRender();

        host.getProjectLoader().removeLayer(layerId);
        host.getProjectLoader().saveLayers(layers);
        return true;
    }

    /**
     * Removes first, so `to` indexes the shortened list. With 4 layers, moving 1 to 3 leaves 3
     * entries and appends the layer on top. The moved layer becomes active, and no history entry
     * is pushed.
     */
    private void moveLayer(int from, int to) {
        Layer layer = layers.remove(from);
        layers.add(to, layer);
        setActiveLayer(layer);
        needsRefresh = true;

        reindexLayers();
        host.getProjectLoader().saveLayers(layers);
    }

    /**
     * Builds blurTexture with its longer side scaled to 256. For 2000x1000 the factor is
     * min(0.128, 0.256) = 0.128, which gives 256x128. Each round runs a vertical pass into a
     * pooled target and a horizontal pass into blurTarget, using offsets 2.0, 1.8, 1.6, 1.4 and
     * 1.2. The first vertical pass uses proj2. proj1 is set after it and stays for every later
     * pass. The result is read into cachedBitmap, and modelMatrix is left at the blur size.
     */
    private void createBlurredTexture(int width, int height, int textureID) {
        float scaleFactor = Math.min(256f / width, 256f / height);
        FboPool pool = host.getCanvasManager();
        int blurredWidth = (int) (width * scaleFactor);
        int blurredHeight = (int) (height * scaleFactor);

        blurTexture = new Texture(blurredWidth, blurredHeight);
        FboTarget tempTarget = pool.obtainSized(blurredWidth, blurredHeight);
        FboTarget blurTarget = new FboTarget();
        blurTarget.initialize();
        blurTarget.attachTexture(blurTexture);
        ShaderProgram blurShader = host.getFileManager().getProgram(ShaderName.FAST_BLUR);

        float targetWidth = blurredWidth;
        float targetHeight = blurredHeight;
        TransformMatrix proj1 = TransformMatrix.ortho(0f, targetWidth, targetHeight, 0f, 0f, 1f);
        TransformMatrix proj2 = TransformMatrix.ortho(0f, targetWidth, 0f, targetHeight, 0f, 1f);
        modelMatrix.reset();
        modelMatrix.scale(targetWidth, targetHeight, 1f);

        blurShader.use();
        blurShader.setMatrix("u_ProjM", proj2);
        blurShader.setMatrix("u_ModelM", modelMatrix);
        blurShader.setVec2("u_Size", targetWidth, targetHeight);
        blurShader.setInt("u_Type", 0);

        quadMesh.setAttributes(blurShader);

        float offset = 2f;
        int input = textureID;

        // Five separable passes with a shrinking offset
        for (int i = 0; i < 5; i++) {
            blurShader.setVec2("u_Direction", 0f, offset);
            blurShader.setTexture("u_Texture", 0, input);
            tempTarget.renderWith(quadMesh);

            int intermediate = tempTarget.getTextureId();
            blurShader.setMatrix("u_ProjM", proj1);
            blurShader.setVec2("u_Direction", offset, 0f);
            blurShader.setTexture("u_Texture", 0, intermediate);
            blurTarget.renderWith(quadMesh);

            // Each round blurs the previous round's output, not the source.
            input = blurTarget.getTextureId();
            offset -= 0.2f;
        }

        tempTarget.release();
        cachedBitmap = blurTarget.toBitmap();
        blurTarget.unbindTexture();
        blurTarget.release();

        blurWidth = blurredWidth;
        blurHeight = blurredHeight;
    }

    /**
     * The flip itself runs as FlipTask on the GL thread. A render is requested right away.
     */
    private void flipActiveLayer(boolean horizontal, boolean vertical) {
        host.runOnGlThread(new FlipTask(this, horizontal, vertical));
        host.requestRender();
    }

    /**
     * A selected shape takes precedence over the pending text entity. The effect and fresh params
     * come from the renderer's animation panel.
     */
    private void addLayerFromSelection() {
        EffectPanelController panel = host.getRenderer().getAnimation();
        if (host.getSelectedShape() != null) {
            addShapeLayer(host.getSelectedShape(), panel.getEffectName(), panel.createEffectParams());
        } else {
            addTextLayer(host.getTextEntity(), panel.getEffectName(), panel.createEffectParams());
        }
    }

    /**
     * The preset's stored values fill the default params of its effect. Its text is copied, or its
     * shape is taken from the object slot the preset points at.
     */
    private void addLayerFromPreset(ObjectPreset preset) {
        EffectName effect = preset.getEffectName();
        EffectParams params = effectsManager.getParams(effect);
        // The preset's values go in as a fresh map, so later edits to the params do not reach the
        // preset's own map.
        params.setParams(new HashMap<EffectParamName, Object>(preset.getEffectParams()));

        if (preset.getTextEntity() != null) {
            addTextLayer(new TextEntity(preset.getTextEntity()), effect, params);
        } else {
            // The preset's object id is split into the two indices that getShapeAt takes.
            int[] slot = Utils.invertingPairingFunc(preset.getObjectId());
            addShapeLayer(host.getObjectManager().getShapeAt(slot[0], slot[1]), effect, params);
        }
    }

    /**
     * The edit panel's effect takes the place of the active object layer's first effect, and the
     * layer's previews and stored copy are renewed.
     */
    private void replacePrimaryEffect() {
        EffectPanelController panel = host.getRenderer().getAnimation();
        // Assumes the active layer is an object layer.
        ObjectLayer layer = (ObjectLayer) activeLayer;

        host.releaseResource(layer.removeEffect(layer.getFirstEffect()));
        layer.addEffect(panel.getEffectName(), panel.createEffectParams());
        layer.invalidatePreviews();

        needsRefresh = true;
        host.getProjectLoader().updateLayerAsync(layer);
        // Both the async update and a direct save of this layer are requested.
        host.getProjectLoader().saveLayer(layer);
        host.requestRender();
    }

    /**
     * Pops one entry and reverses it. Each handler returns false when the entry's layer id is no
     * longer in layersById. undo then recurses, so one user undo skips stale entries until one
     * applies or the stack is empty. Action names without a case are dropped silently.
     */
    private void undo() {
        HistoryEntry action = history.popUndo();
        if (action == null) {
            return;
        }

        switch (action.getActionName()) {
            case LAYER_ADDED:
            case LAYER_CLONED:
                if (!removeLayerById(action.getName(), action.getActionName(), ReverseAction.REDO)) {
                    undo();
                }
                break;

            case LAYER_REMOVED:
                loadLayerSnapshot((LayerSnapshot) action.getSnapshot());
                // The redo entry carries only the id, because redo removes the layer by id and
                // needs no snapshot.
                history.applyReverse(ReverseAction.REDO, new HistoryEntry(action.getName(), ActionName.LAYER_REMOVED));
                break;

            case OBJECT_POSITION_CHANGED:
                if (!restorePosition(action, ReverseAction.REDO)) {
                    undo();
                }
                break;

            case EFFECT_APPLIED:
                if (!revertEffectApplied((EffectHistoryEntry) action)) {
                    undo();
                }
                break;

            case EFFECT_ADDED:
                EffectNameSnapshot snapshot = (EffectNameSnapshot) action.getSnapshot();
                if (!removeAddedEffect(action.getName(), snapshot.getEffectName())) {
                    undo();
                }
                break;

            case RASTER_POSITION_CHANGED:
                if (!restoreRasterPosition(action, ReverseAction.REDO)) {
                    undo();
                }
                break;

            case EFFECT_PARAMS_CHANGED:
                if (!restoreEffectParams(action.getName(), (EffectSnapshot) action.getSnapshot(), true)) {
                    undo();
                }
                break;
        }
    }

    /**
     * Mirror of undo with the same skip-on-false recursion. Redo of LAYER_CLONED reloads the
     * snapshot and records it as LAYER_ADDED on the undo stack.
     */
    private void redo() {
        HistoryEntry action = history.popRedo();
        if (action == null) {
            return;
        }

        switch (action.getActionName()) {
            case LAYER_ADDED:
            case LAYER_CLONED:
                loadLayerSnapshot((LayerSnapshot) action.getSnapshot());
                history.applyReverse(ReverseAction.UNDO, new HistoryEntry(action.getName(), ActionName.LAYER_ADDED));
                break;

            case LAYER_REMOVED:
                if (!removeLayerById(action.getName(), ActionName.LAYER_REMOVED, ReverseAction.UNDO)) {
                    redo();
                }
                break;

            case OBJECT_POSITION_CHANGED:
                if (!restorePosition(action, ReverseAction.UNDO)) {
                    redo();
                }
                break;

            case EFFECT_APPLIED:
                if (!restoreEffectApplied((EffectHistoryEntry) action)) {
                    redo();
                }
                break;

            case EFFECT_ADDED:
                if (!restoreEffectAdded(action.getName(), (EffectSnapshot) action.getSnapshot())) {
                    redo();
                }
                break;

            case RASTER_POSITION_CHANGED:
                if (!restoreRasterPosition(action, ReverseAction.UNDO)) {
                    redo();
                }
                break;

            case EFFECT_PARAMS_CHANGED:
                if (!restoreEffectParams(action.getName(), (EffectSnapshot) action.getSnapshot(), false)) {
                    redo();
                }
                break;
        }
    }

    /**
     * names and paramValues are parallel arrays, applied on the GL thread by EffectParamsSetTask.
     */
    private void changeEffectParams(EffectParamName[] names, Object[] paramValues) {
        host.runOnGlThread(new EffectParamsSetTask(this, names, paramValues));
        host.requestRender();
    }

    /**
     * Commits the current effect. For a non-object layer the work goes to ApplyRasterEffectTask on
     * the GL thread. effectPending is read before it is cleared and passed on as ignoreHistory.
     * For an object layer, null paramValues means the effect was newly added and gives
     * EFFECT_ADDED. Otherwise EFFECT_PARAMS_CHANGED stores the values captured in setEffect as the
     * before-state.
     */
    private void applyEffectParams() {
        if (currentEffect != EffectName.NONE) {
            if (activeLayer.getLayerType() != LayerType.OBJECT) {
                RasterLayer rasterLayer = (RasterLayer) activeLayer;
                EffectName effect = currentEffect;
                boolean ignoreHistory = effectPending;
                host.runOnGlThread(new ApplyRasterEffectTask(this, ignoreHistory, rasterLayer, effect));
                effectPending = false;
            } else {
                if (paramValues == null) {
                    history.pushUndo(new HistoryEntry(activeLayer.getUuid(),
                            ActionName.EFFECT_ADDED, new EffectNameSnapshot(currentEffect)));
                } else {
                    history.pushUndo(new HistoryEntry(activeLayer.getUuid(),
                            ActionName.EFFECT_PARAMS_CHANGED, new EffectSnapshot(currentEffect,
                            new EffectParamsSnapshot(paramValues))));
                }

                host.getProjectLoader().updateLayerAsync(activeLayer);
            }
        }
    }

    /**
     * Cancels the current effect. A pending raster preview is dropped by putting the object layer
     * behind it back into the same slot and releasing the preview layer. Other raster cases go to
     * EffectApplyTask on the GL thread. On an object layer a newly added effect is removed, and an
     * existing one gets its captured values back.
     */
    private void discardEffectChanges() {
        if (currentEffect != EffectName.NONE) {
            if (activeLayer.getLayerType() != LayerType.OBJECT) {
                RasterLayer rasterLayer = (RasterLayer) activeLayer;
                EffectName toRemove = currentEffect;

                if (effectPending) {
                    setActiveLayer(rasterLayer.getLayerData());
                    // The restored object layer takes the preview's position before the list slot
                    // is overwritten, so position and index stay equal.
                    this.activeLayer.setLayerPos(rasterLayer.getLayerPos());
                    layers.set(this.activeLayer.getLayerPos(), this.activeLayer);

                    host.releaseResource(rasterLayer.releaseResources());
                    effectPending = false;
                    return;
                }

                host.runOnGlThread(new EffectApplyTask(this, rasterLayer, toRemove));
            } else {
                if (effectIsNew) {
                    host.releaseResource(activeLayer.removeEffect(currentEffect));
                } else {
                    activeLayer.getEffectParams(currentEffect).setParams(paramValues);
                }
            }
        }
    }

    /**
     * The bitmap is turned into a layer on the GL thread by AddImageLayerTask.
     */
    private void addImageLayer(Bitmap backBitmap, String background) {
        host.runOnGlThread(new AddImageLayerTask(this, backBitmap, background));
    }

    /**
     * With no effect the NONE string resource is returned. Otherwise the effect chooses its title
     * from the current params.
     */
    public int getEffectTitleRes() {
        return (currentEffect != EffectName.NONE)
                ? effectsManager.getEffect(currentEffect).getNameResource(currentParams)
                : EffectName.NONE.getStringResource();
    }

    /**
     * Scans from the top, so the topmost visible layer under the point wins. Returns -1 when no
     * layer contains it.
     */
    public int findLayerAt(Point2f point) {
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (layer.isVisible() && layer.containsPoint(point)) {
                return layer.getLayerPos();
            }
        }

        return -1;
    }

    /**
     * Redraws outputFbo into a pooled target fitted inside the bounds while keeping the aspect
     * ratio. A 4000x2000 canvas with 1280x1280 bounds gives scale min(0.32, 0.64) = 0.32, which is
     * 1280x640. The pooled target is released after the bitmap is read.
     */
    public Bitmap renderThumbnail(int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / canvasWidth, (float) maxHeight / canvasHeight);
        int targetWidth = (int) (canvasWidth * scale);
        int targetHeight = (int) (canvasHeight * scale);
        FboTarget target = host.getCanvasManager().obtainSized(targetWidth, targetHeight);
        TransformMatrix proj = TransformMatrix.ortho(0f, targetWidth, 0f, targetHeight, 0f, 1f);
        TransformMatrix model = TransformMatrix.createIdentity();
        model.scale(targetWidth, targetHeight, 0f);

        drawShader.use();
        drawShader.setMatrix("u_ProjM", proj);
        drawShader.setMatrix("u_ModelM", model);
        drawShader.setTexture("u_Texture", 0, outputFbo.getTextureId());
        drawShader.setFloat("u_Alpha", 1f);
        quadMesh.setAttributes(drawShader);

        target.renderDirect(quadMesh);
        Bitmap result = target.toBitmap();
        target.release();
        return result;
    }

    public ObjectLayer addObjectLayer(BaseObject object, EffectName effect, EffectParams params) {
        return createObjectLayer(object, effect, params, null, null);
    }

    /**
     * Centers the object on the canvas and sizes it to half the shorter side. On 1080x1920 that
     * gives s = 540, x = 540 and y = 960. The layer goes on top, becomes active and gets a
     * LAYER_ADDED entry. currentEffect is reset to NONE without calling setEffect, so touch
     * handlers are not rebound here.
     */
    public ObjectLayer createObjectLayer(BaseObject object, EffectName name, EffectParams params, Uri to, Uri snapshotIcon) {
        ObjectLayer layer = new ObjectLayer(canvasWidth, canvasHeight, host);

        Position position = object.getPosition();
        position.s = Math.min(canvasWidth, canvasHeight) / 2.0F;
        position.x = canvasWidth / 2.0F;
        position.y = canvasHeight / 2.0F;

        layer.addEffect(name, params);
        layer.setGObject(object);

        layers.add(layer);
        layersById.put(layer.getUuid(), layer);
        setActiveLayer(layer);
        needsRefresh = true;
        currentEffect = EffectName.NONE;
        layer.setLayerPos(layers.size() - 1);

        host.getHistory().pushUndo(new HistoryEntry(layer.getUuid(), ActionName.LAYER_ADDED));
        host.getProjectLoader().processLayerAsync((Layer) layer);
        return layer;
    }

    public Layer getLayer(int pos) {
        return layers.get(pos);
    }

    /**
     * Uses its own SnapshotCache pointed at tempDir, so snapshot resources land there. Each
     * snapshot is awaited with get(), so the call blocks until every layer is done. A failed layer
     * is printed and left out of the returned list.
     */
    public ArrayList<LayerSnapshot> saveLayerSnapshots(String tempDir) {
        SnapshotCache asyncLoader = new SnapshotCache(host);
        asyncLoader.setResourcesDir(tempDir);

        LayerSnapshotCreator asyncSaver = new LayerSnapshotCreator(asyncLoader);
        ArrayList<LayerSnapshot> layersData = new ArrayList<>();

        for (Layer layer : layers) {
            try {
                LayerSnapshot snapshot = (LayerSnapshot) asyncSaver.createSnapshotAsync(layer).get();
                copyLayerPreview(snapshot, tempDir);
                layersData.add(snapshot);
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        asyncLoader.resetResourcesDir();
        return layersData;
    }

    public void setGlobalAlpha(float value) {
        globalAlpha = value;
    }

    /**
     * Sets the canvas size to imageScale times the given size, then builds the same five-round
     * blur as createBlurredTexture from width and height. Projections use the unrounded scaled
     * size, textures the truncated one. modelMatrix is left at the blur size.
     */
    public void resize(int width, int height, int textureID) {
        canvasWidth = (int) (host.getImageScale() * width);
        canvasHeight = (int) (host.getImageScale() * height);

        float scaleFactor = Math.min(256f / width, 256f / height);
        FboPool pool = host.getCanvasManager();
        float scaledWidth = width * scaleFactor;
        float scaledHeight = height * scaleFactor;
        int targetWidth = (int) scaledWidth;
        int targetHeight = (int) scaledHeight;

        blurTexture = new Texture(targetWidth, targetHeight);
        FboTarget tempTarget = pool.obtainSized(targetWidth, targetHeight);
        FboTarget blurTarget = new FboTarget();
        blurTarget.initialize();
        blurTarget.attachTexture(blurTexture);
        ShaderProgram blurShader = host.getFileManager().getProgram(ShaderName.FAST_BLUR);

        TransformMatrix proj1 = TransformMatrix.ortho(0f, scaledWidth, scaledHeight, 0f, 0f, 1f);
        TransformMatrix proj2 = TransformMatrix.ortho(0f, scaledWidth, 0f, scaledHeight, 0f, 1f);
        modelMatrix.reset();
        modelMatrix.scale(scaledWidth, scaledHeight, 1f);

        blurShader.use();
        blurShader.setMatrix("u_ProjM", proj2);
        blurShader.setMatrix("u_ModelM", modelMatrix);
        blurShader.setVec2("u_Size", scaledWidth, scaledHeight);
        blurShader.setInt("u_Type", 0);

        quadMesh.setAttributes(blurShader);

        float spread = 2f;
        int tex = textureID;

        for (int i = 0; i < 5; i++) {
            blurShader.setVec2("u_Direction", 0f, spread);
            blurShader.setTexture("u_Texture", 0, tex);
            tempTarget.renderWith(quadMesh);

            int off = tempTarget.getTextureId();
            blurShader.setMatrix("u_ProjM", proj1);
            blurShader.setVec2("u_Direction", spread, 0f);
            blurShader.setTexture("u_Texture", 0, off);
            blurTarget.renderWith(quadMesh);

            tex = blurTarget.getTextureId();
            spread -= 0.2f;
        }

        tempTarget.release();
        cachedBitmap = blurTarget.toBitmap();
        blurTarget.unbindTexture();
        blurTarget.release();

        blurWidth = targetWidth;
        blurHeight = targetHeight;
    }

    /**
     * Makes the bitmap the base layer at index 0 and sizes everything to it. projMatrix puts y = 0
     * at the bottom. SaveLayerRunnable is posted to store the bitmap. If it is the only layer it
     * becomes active with no effect. Otherwise setEffect is re-run so params and touch handlers
     * bind again.
     */
    public void setBaseBitmap(Bitmap value) {
        int width = value.getWidth();
        int height = value.getHeight();

        outputFbo = host.getCanvasManager().obtainLayerTarget();
        bottomFbo = host.getCanvasManager().obtainLayerTarget();
        midFbo = host.getCanvasManager().obtainLayerTarget();

        canvasWidth = width;
        canvasHeight = height;
        projMatrix = TransformMatrix.ortho(0f, canvasWidth, 0f, canvasHeight, 0f, 1f);
        effectsManager.resizeEffects(canvasWidth, canvasHeight);

        ImageLayer layer = new ImageLayer(value, host);
        layer.setLayerPos(0);

        host.post(new SaveLayerRunnable(this, layer, value));

        if (layers.isEmpty()) {
            layers.add(layer);
        } else {
            layers.add(0, layer);
        }

        layersById.put(layer.getUuid(), layer);
        reindexLayers();

        if (layers.size() == 1) {
            setActiveLayer(layer);
            currentEffect = EffectName.NONE;
        } else {
            setEffect(currentEffect);
        }

        // Stretches the unit quad over the whole canvas for drawTexture.
        modelMatrix.reset();
        modelMatrix.scale(canvasWidth, canvasHeight, 1f);
    }

    /**
     * Adds the image on top at canvas size, makes it active and records LAYER_ADDED.
     */
    public void insertImageLayer(Bitmap value, String background) {
        Layer layer = new ImageLayer(value, canvasWidth, canvasHeight, host, background);
        layers.add(layer);

        layer.setLayerPos(layers.size() - 1);
        layersById.put(layer.getUuid(), layer);

        setActiveLayer(layer);
        needsRefresh = true;

        host.getHistory().pushUndo(new HistoryEntry(layer.getUuid(), ActionName.LAYER_ADDED));
        host.getProjectLoader().processLayerAsync(layer);
    }

    /**
     * Runs SaveBitmapTask on a new plain thread, not on the GL thread.
     */
    public void saveBitmapAsync(ImageLayer layer, Bitmap bitmap) {
        new Thread(new SaveBitmapTask(this, layer, bitmap)).start();
    }

    /**
     * The base image takes the given layer's position, and the given layer's resources are
     * released. The base is then reprocessed and the order saved. Requires index 0 to hold an
     * ImageLayer.
     */
    public void insertBaseLayer(Layer layer) {
        ImageLayer baseLayer = (ImageLayer) layers.get(0);
        baseLayer.setLayerPosition(layer);
        host.releaseResource(layer.releaseResources());
        host.getProjectLoader().processLayerAsync(layers.get(0));
        host.getProjectLoader().saveLayers(layers);
    }

    /**
     * The hit test runs on the GL thread. callback receives the position.
     */
    public void samplePoint(Point2f touchPosition, IndexCallback callback) {
        host.runOnGlThread(new HitTestTask(this, touchPosition, callback));
    }

    /**
     * Selects an effect for the active layer and does nothing while a preview is pending. An
     * effect already on the layer reuses its params and captures their values in paramValues. A
     * new effect targeting rasters on an object layer previews with the manager's shared params
     * and sets effectPending, leaving the layer unchanged. Any other new effect is added to the
     * layer at once. The painter and controller then share currentParams and become the host's
     * handlers, either of which may be null.
     */
    public void setEffect(EffectName effectName) {
        if (effectPending) {
            return;
        }

        currentEffect = effectName;

        if (currentEffect != EffectName.NONE) {
            Set<EffectName> added = new HashSet<>(activeLayer.getEffectNames());
            EffectBase effect = effectsManager.getEffect(currentEffect);

            if (!added.contains(currentEffect)) {
                effectIsNew = true;

                if (activeLayer.getLayerType() == LayerType.OBJECT && effect.getTarget() == EffectTarget.RASTER) {
                    currentParams = effectsManager.getParams(currentEffect);
                    refreshEffectPreview();
                    effectPending = true;
                } else {
                    activeLayer.addEffect(currentEffect);
                    currentParams = activeLayer.getEffectParams(currentEffect);
                }
            } else {
                effectIsNew = false;
                currentParams = activeLayer.getEffectParams(currentEffect);
                paramValues = currentParams.getParams();
            }

            FillToolCache painter = effectsManager.getPainter(currentEffect);
            ToolController settings = effectsManager.getController(currentEffect);

            if (painter != null) {
                painter.setParams(currentParams);
            }

            if (settings != null) {
                settings.setParams(currentParams);
            }

            host.setSensorListener(settings);
            host.setTouchHandler(painter);
        } else {
            // NONE clears the captured values and hands the host the layer's own touch handler.
            effectIsNew = false;

            paramValues = null;
            host.setSensorListener((SensorSource) null);
            host.setTouchHandler(getTouchHandler());
        }
    }

    /**
     * setBaseBitmap counterpart for a saved project. The base is rebuilt from the snapshot without
     * saving it again. The blur is made from the base texture, which is why modelMatrix is reset
     * to the canvas size afterwards.
     */
    public void restoreImageLayer(ImageLayerSnapshot snapshot) {
        int width = snapshot.getLayerWidth();
        int height = snapshot.getLayerHeight();

        outputFbo = host.getCanvasManager().obtainLayerTarget();
        bottomFbo = host.getCanvasManager().obtainLayerTarget();
        midFbo = host.getCanvasManager().obtainLayerTarget();

        canvasWidth = width;
        canvasHeight = height;
        projMatrix = TransformMatrix.ortho(0f, canvasWidth, 0f, canvasHeight, 0f, 1f);
        effectsManager.resizeEffects(canvasWidth, canvasHeight);
        Layer layer = new ImageLayer(snapshot, host);

        layer.setLayerPos(0);

        if (layers.isEmpty()) {
            layers.add(layer);
        } else {
            layers.add(0, layer);
        }

        layersById.put(layer.getUuid(), layer);
        reindexLayers();

        if (layers.size() == 1) {
            setActiveLayer(layer);
            currentEffect = EffectName.NONE;
        } else {
            setEffect(currentEffect);
        }

        createBlurredTexture(canvasWidth, canvasHeight, ((ImageLayer) layers.get(0)).getTexture().getTextureId());
        modelMatrix.reset();
        modelMatrix.scale(canvasWidth, canvasHeight, 1f);
    }

    /**
     * The layer is rebuilt by type and inserted at the position the snapshot records, then
     * positions are renumbered. It becomes active with no effect selected.
     */
    public void restoreLayer(LayerSnapshot layerSnapshot) {
        Layer layer = null;

        switch (layerSnapshot.getLayerType()) {
            case IMAGE:
                layer = new ImageLayer((ImageLayerSnapshot) layerSnapshot, host);
                break;

            case RASTER:
                layer = new RasterLayer((RasterLayerSnapshot) layerSnapshot, host);
                break;

            case OBJECT:
                layer = new ObjectLayer((ObjectLayerSnapshot) layerSnapshot, host);
                break;
        }

        layers.add(layer.getLayerPos(), layer);
        layersById.put(layer.getUuid(), layer);

        reindexLayers();
        setActiveLayer(layer);

        needsRefresh = true;
        currentEffect = EffectName.NONE;
    }

    /**
     * Dispatches editor actions. The types of arg1 and arg2 depend on the action, as the casts in
     * each case show.
     */
    @Override
    public void onAction(ActionType action, Object arg1, Object arg2) {
        switch (action) {
            case ADD_ACTION:
                recordAction((ActionName) arg1, (Snapshot) arg2);
                break;

            case REDO:
                redo();
                break;

            case UNDO:
                undo();
                break;

            case FLIP:
                flipActiveLayer((boolean) arg1, (boolean) arg2);
                break;

            case CHANGE_LAYER_VISIBILITY:
                setLayerVisibility((int) arg1, (boolean) arg2);
                break;

            case SET_ACTIVE_LAYER:
                // arg1 may be a Layer or an index. The chosen layer is also forced visible, and
                // the effect selection is cleared.
                setActiveLayer((arg1 instanceof Layer) ? (Layer) arg1 : layers.get((int) arg1));
                activeLayer.setHidden(true);
                activeLayer.setVisible(true);

                needsRefresh = true;
                setEffect(EffectName.NONE);
                break;

            case REMOVE_LAYER:
                removeLayer((int) arg1);
                break;

            case CLONE_LAYER:
                cloneLayer((int) arg1);
                break;

            case SET_LAYER_POS:
                moveLayer((int) arg1, (int) arg2);
                break;

            case RESTORE_EFFECT_PARAMS:
                discardEffectChanges();
                break;

            case APPLY_EFFECT_PARAMS:
                applyEffectParams();
                break;

            case ADD_IMAGE_LAYER:
                addImageLayer((Bitmap) arg1, (String) arg2);
                break;

            case MERGE_LAYER_WITH_IMAGE:
                mergeLayerWithImage((int) arg1);
                needsRefresh = true;
                break;

            case ADD_OBJECT_LAYER:
                // arg2 is either an EffectName, which takes the manager's default params, or an
                // (effect, params) Pair. Missing arguments fall back to the current selection.
                if (arg1 != null && arg2 != null) {
                    EffectName effect = null;
                    EffectParams params = null;

                    if (arg2 instanceof EffectName) {
                        effect = (EffectName) arg2;
                        params = effectsManager.getParams(effect);
                    } else {
                        Pair<EffectName, EffectParams> pair = (Pair<EffectName, EffectParams>) arg2;
                        effect = pair.first;
                        params = pair.second;
                    }

                    if (arg1 instanceof ShapeBase) {
                        addShapeLayer((ShapeBase) arg1, effect, params);
                    } else if (arg1 instanceof TextEntity) {
                        addTextLayer((TextEntity) arg1, effect, params);
                    }
                } else {
                    addLayerFromSelection();
                }
                break;

            case ADD_OBJECT_LAYER_BY_PRESET:
                addLayerFromPreset((ObjectPreset) arg1);
                break;

            case REPLACE_OBJECT_LAYER_PRIMARY_EFFECT:
                replacePrimaryEffect();
                break;

            case UPDATE_MERGE_FBOS:
                updateMergeState();
                break;

            case СHANGE_EFFECT_PARAMS:
                changeEffectParams((EffectParamName[]) arg1, (Object[]) arg2);
                break;

            case СHANGE_EFFECT_PARAM:
                host.runOnGlThread(new EffectParamSetter(this, arg1, arg2));
                host.requestRender();
                break;

            case SELECT_ANIMATION:
                // && binds tighter than ||. The animation is skipped when the active layer is a
                // background image or when there are fewer than 3 layers, and in both cases only a
                // render is requested.
                if (activeLayer.getLayerType() == LayerType.IMAGE && ((ImageLayer) activeLayer).isBackground()
                        || layers.size() < 3) {
                    host.requestRender();
                    return;
                }

                // AnimationStarter runs after 200 ms.
                host.postDelayed(new AnimationStarter(this), 200);
                break;
        }
    }

    /**
     * Redraws the merged targets for the active position under lock, so the flags cannot change
     * midway. With needsMergeAbove, fullUpdate composites the layers below with blend modes
     * through mergeBelow, and otherwise VisibilityCountTask renders into midFbo. With
     * needsMergeBelow, bottomFbo is redrawn.
     */
    public void refreshMerges(boolean fullUpdate) {
        synchronized (lock) {
            int activePos = activeLayer.getLayerPos();
            if (needsMergeAbove) {
                if (fullUpdate) {
                    mergeBelow(activePos);
                } else {
                    midFbo.renderWith(new VisibilityCountTask(this, activePos));
                }
            }

            if (needsMergeBelow) {
                bottomFbo.renderWith(new DirtyLayerUpdateTask(this, activePos));
            }
        }
    }

    /**
     * apply=true bakes the effect into the raster and retires the object layer behind it. Its
     * stored copy is deleted, its snapshot is taken for undo under the raster's uuid, and the map
     * now points at the raster. apply=false keeps the params, removes the effect while the undo
     * snapshot is requested, then re-adds and applies it. Both paths end with addEffect2 and a
     * reprocess.
     */
    public void toggleRasterEffect(boolean apply, RasterLayer rasterLayer, EffectName effect) {
        if (apply) {
            ObjectLayer objectLayer = rasterLayer.getLayerData();
            host.getProjectLoader().removeLayer(objectLayer.getUuid());
            host.releaseResource(rasterLayer.applyEffect(effect, false));

            applyObjectEffect(objectLayer, rasterLayer.getUuid(), effect);
            layersById.remove(objectLayer.getUuid());
            layersById.put(rasterLayer.getUuid(), rasterLayer);
        } else {
            EffectParams params = rasterLayer.getEffectParams(effect);

            rasterLayer.removeEffect(effect);
            applyRasterEffect(rasterLayer, effect, ReverseAction.UNDO);
            rasterLayer.addEffect(effect, params);

            host.releaseResource(rasterLayer.applyEffect(effect, false));
        }

        rasterLayer.addEffect2(effect);
        host.getProjectLoader().processLayerAsync(rasterLayer);
    }

    /**
     * An object layer is rasterized first. A snapshot of the original object layer is then taken
     * for undo, the map is switched to the new raster layer, the effect is cleared and panels are
     * told. A raster layer only gets an undo snapshot. Either way the active layer is a raster
     * when it is flipped.
     */
    public void toggleActiveLayer(boolean horizontal, boolean vertical) {
        if (activeLayer.getLayerType() == LayerType.OBJECT) {
            ObjectLayer opLayer = (ObjectLayer) activeLayer;
            host.getProjectLoader().removeLayer(opLayer.getUuid());
            // Runs on the GL thread (FlipTask), so the layer is rasterized here before the flip.
            convertToRaster();
            applyObjectEffect(opLayer, activeLayer.getUuid(), EffectName.NONE);
            layersById.remove(opLayer.getUuid());
            layersById.put(activeLayer.getUuid(), activeLayer);
            setEffect(EffectName.NONE);
            host.postAction(ActionType.MSG_TO_PANELS, new SignalMessage(MsgType.ACTIVE_LAYER_CHANGED), null);
        } else {
            RasterLayer rasterLayer = (RasterLayer) activeLayer;
            applyRasterEffect(rasterLayer, EffectName.NONE, ReverseAction.UNDO);
        }

        ((RasterLayer) activeLayer).flip(horizontal, vertical);
        host.getProjectLoader().processLayerAsync(activeLayer);
    }

    /**
     * Composites layers 0 to pos-1 into midFbo, skipping hidden layers. Layers with NORMAL blend
     * draw straight onto the working target. A blended layer is drawn into tempB, blended with the
     * working target into the other target, and the two swap. With layers normal, multiply, normal
     * and pos 3, layer 1 ends in tempA and layer 2 is drawn over tempA, which is then blitted into
     * midFbo.
     */
    private void mergeBelow(int pos) {
        FboPool pool = host.getCanvasManager();
        FboTarget tempA = pool.obtainLayerTarget();
        FboTarget tempB = pool.obtainLayerTarget();
        FboTarget working = midFbo;
        FboTarget result = tempA;

        for (int i = 0; i < pos; i++) {
            Layer layer = layers.get(i);
            if (!layer.isVisible()) {
                continue;
            }

            if (i == 0) {
                // Layer 0 is drawn at full alpha with renderWith, whatever its opacity.
                midFbo.renderWith(createLayerTask(layer, 1f));
            } else if (layer.getBlendMode() == BlendMode.NORMAL) {
                working.renderDirect(createLayerTask(layer, layer.getOpacity()));
            } else {
                tempB.renderWith(createLayerTask(layer, layer.getOpacity()));
                result.renderDirect(
                        createBlendShaderTask(working.getTextureId(), tempB.getTextureId(), layer.getBlendMode()));

                FboTarget swap = result;
                result = working;
                working = swap;
            }
        }

        if (working != midFbo) {
            midFbo.blitFrom(working);
        }

        // Both pooled targets are returned whether or not a blend used them.
        pool.markFree(tempA);
        pool.markFree(tempB);
    }

    /**
     * Selects a new active layer first if needed, then removes the layer from the list, the map
     * and the store. ApplyLayerRunnable does the merge on the GL thread. No history entry is
     * pushed here.
     */
    private void mergeLayerWithImage(int pos) {
        if (activeLayer.getLayerPos() == pos) {
            selectNeighborLayer(pos);
        }

        Layer layer = layers.remove(pos);
        layersById.remove(layer.getUuid());
        reindexLayers();
        host.getProjectLoader().removeLayer(layer.getUuid());

        host.runOnGlThread(new ApplyLayerRunnable(this, layer));
    }

    private void removeLayer(int pos) {
        removeLayerById(layers.get(pos).getUuid(), ActionName.LAYER_REMOVED, ReverseAction.UNDO);
    }

    /**
     * Rebuilds outputFbo only when visibility changed, and always returns its texture id. The scan
     * stops at the lowest visible blended layer. A full mergeTopLayers runs when that layer sits
     * at or below the active one, or when the active layer is blended itself. Otherwise one
     * LayerRefreshTask pass is enough.
     */
    public int prepareMerge(boolean visibilityChanged) {
        if (visibilityChanged) {
            boolean hasBlendedLayer = false;
            boolean blendedAbove = false;
            for (Layer l : layers) {
                if (l.getBlendMode() != BlendMode.NORMAL && l.isVisible()) {
                    hasBlendedLayer = true;
                    if (l.getLayerPos() > activeLayer.getLayerPos()) {
                        blendedAbove = true;
                    }

                    break;
                }
            }

            if (hasBlendedLayer && (!blendedAbove || activeLayer.getBlendMode() != BlendMode.NORMAL)) {
                mergeTopLayers();
            } else {
                scheduleMerge();
            }
        }

        return outputFbo.getTextureId();
    }

    /**
     * Searches upward first, then downward, skipping hidden layers and image layers. With
     * positions 0 (image), 1 (hidden), 2 (object), and pos 1, it returns the layer at 2. Returns
     * null when nothing qualifies.
     */
    private Layer findVisibleNeighbor(int pos) {
        for (int i = pos + 1; i < layers.size(); i++) {
            Layer layer = layers.get(i);

            if (layer.isVisible() && layer.getLayerType() != LayerType.IMAGE) {
                return layers.get(i);
            }
        }

        for (int i = pos - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (layer.isVisible() && layer.getLayerType() != LayerType.IMAGE) {
                return layers.get(i);
            }
        }

        return null;
    }

    private Drawable2 createOpacityTask(int texToRenderID, float alpha) {
        return new TextureAlphaDrawTask(this, texToRenderID, alpha);
    }

    /**
     * Starts outputFbo from midFbo at globalAlpha when needsMergeAbove is set, and otherwise from
     * RangeLayerUpdateTask for the lower range. It then adds the active layer and every visible
     * layer above it. A NORMAL layer draws straight onto the current result. A blended layer is
     * drawn into tempA and blended with the result into the other target. If the result ends
     * elsewhere it is blitted back into outputFbo.
     */
    private void mergeTopLayers() {
        int activePos = activeLayer.getLayerPos();

        if (needsMergeAbove) {
            outputFbo.renderWith(createOpacityTask(midFbo.getTextureId(), globalAlpha));
        } else {
            outputFbo.renderWith(
                    new RangeLayerUpdateTask(this, activePos));
        }

        FboPool pool = host.getCanvasManager();
        FboTarget result = outputFbo;
        FboTarget tempA = null;
        FboTarget tempB;
        FboTarget previous;

        if (activeLayer.getBlendMode() == BlendMode.NORMAL) {
            result.renderDirect(createLayerTask(activeLayer, activeLayer.getOpacity()));
            tempB = null;
            previous = null;
        } else {
            tempA = pool.obtainLayerTarget();
            tempB = pool.obtainLayerTarget();

            tempA.renderWith(createLayerTask(activeLayer, activeLayer.getOpacity()));
            // For a blended active layer the blend output goes to tempB, and outputFbo becomes the
            // spare target.
            tempB.renderDirect(createBlendShaderTask(result.getTextureId(), tempA.getTextureId(), activeLayer.getBlendMode()));

            previous = result;
            result = tempB;
        }

        Layer current;
        for (int i = activePos + 1; i < layers.size(); i++) {
            current = layers.get(i);

            if (!current.isVisible()) {
                continue;
            }

            if (current.getBlendMode() == BlendMode.NORMAL) {
                result.renderDirect(createLayerTask(current, globalAlpha * current.getOpacity()));
                continue;
            }

            // Blended layers ping-pong between the current result and the previous one
            FboTarget temp;
            if (previous == null) {
                // The first blend above a NORMAL active layer obtains both temps. Later blends
                // reuse the spare target.
                tempA = pool.obtainLayerTarget();
                temp = pool.obtainLayerTarget();
                tempB = temp;
            } else {
                temp = previous;
            }

            tempA.renderWith(createLayerTask(current, globalAlpha * current.getOpacity()));
            temp.renderDirect(createBlendShaderTask(result.getTextureId(), tempA.getTextureId(), current.getBlendMode()));
            previous = result;
            result = temp;
        }

        if (result != outputFbo) {
            outputFbo.blitFrom(result);
        }

        // Either temp may still be null when no blend happened.
        pool.markFree(tempB);
        pool.markFree(tempA);
    }

    private void refreshEffectPreview() {
        // The preview is refreshed on the GL thread by RefreshRunnable.
        host.runOnGlThread(new RefreshRunnable(this));
    }

    private void scheduleMerge() {
        // Single-pass rebuild used by prepareMerge when no blend has to be handled layer by layer.
        outputFbo.renderWith(new LayerRefreshTask(this));
    }

    /**
     * Copies the layer by type and inserts the copy directly above the source. The active layer
     * does not change. The copy is queued for processing before it enters the list, and the new
     * order is then saved.
     */
    private void cloneLayer(int pos) {
        Layer layerToDuplicate = layers.get(pos);
        Layer newLayer = null;

        switch (layerToDuplicate.getLayerType()) {
            case OBJECT:
                newLayer = new ObjectLayer((ObjectLayer) layerToDuplicate);
                break;

            case RASTER:
                newLayer = new RasterLayer((RasterLayer) layerToDuplicate);
                break;

            case IMAGE:
                newLayer = new ImageLayer((ImageLayer) layerToDuplicate);
                break;
        }

        // Undo of this entry removes the copy by its uuid.
        history.pushUndo(new HistoryEntry(newLayer.getUuid(), ActionName.LAYER_CLONED));
        host.getProjectLoader().processLayerAsync(newLayer);
        layers.add(pos + 1, newLayer);
        layersById.put(newLayer.getUuid(), newLayer);
        reindexLayers();
        host.getProjectLoader().saveLayers(layers);
        needsRefresh = true;
    }

    private void loadLayerSnapshot(LayerSnapshot snapshot) {
        host.onAction(ActionType.SHOW_LOADING, null, null);
        // SnapshotReceiver gets the rebuilt layer once loading finishes.
        asyncLoader.loadLayerSnapshot(snapshot, new SnapshotReceiver(this));
    }

    public EffectName getCurrentEffect() {
        return currentEffect;
    }

    /**
     * Writes the bitmap as "<uuid>.png" into the project folder under the app's files dir and
     * stores its FileProvider content URI as the layer's path. The path is set and a project
     * rebuild requested before the PNG is written. A file-open failure is only printed.
     */
    public void saveLayerBitmap(ImageLayer layer, Bitmap bitmap) {
        Context context = host.getContext();
        ProjectManager projectManager = host.getProjectLoader();
        projectManager.prepareProject();
        File dir = new File(context.getFilesDir(), projectManager.getProjectDir());
        dir.mkdirs();
        Uri uri = FileProvider.getUriForFile(context, "com.norvero.shapicalx.fileprovider",
                new File(dir, layer.getUuid() + ".png"));
        layer.getImageResource().setPath(uri.toString());
        host.getProjectLoader().rebuildCurrentProjectAsync();
        try {
            // PNG is lossless, so the quality value 100 does not change the output.
            Utils.saveBitmap(bitmap, context.getContentResolver().openOutputStream(uri), Bitmap.CompressFormat.PNG, 100);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public EffectParams getCurrentParams() {
        return currentParams;
    }

    public Layer getActiveLayer() {
        return activeLayer;
    }

    public int getBlurHeight() {
        return blurHeight;
    }

    public ImageLayer getBaseLayer() {
        // Assumes index 0 is always the base ImageLayer.
        return (ImageLayer) layers.get(0);
    }

    public int getBlurTextureId() {
        Texture texture = blurTexture;
        return texture == null ? 0 : texture.getTextureId();
    }

    public int getBlurWidth() {
        return blurWidth;
    }

    public Bitmap getPreviewBitmap() {
        // Returns the full output when the "save_in_full_hd" preference is on or both sides are at
        // most 1280. Otherwise it returns a thumbnail fitted to 1280, so 3000x2000 becomes
        // 1280x853.
        if (host.getPreferences().getBoolean("save_in_full_hd") || canvasWidth <= 1280 && canvasHeight <= 1280) {
            return outputFbo.toBitmap();
        }

        return renderThumbnail(1280, 1280);
    }

    public FboTarget getOutputFbo() {
        return outputFbo;
    }

    /**
     * Returns null when there is no active layer. While an effect is selected, the effect's
     * painter gets currentParams and is returned, and it may be null. With no effect, the handler
     * depends on the layer type and is rebound to the active layer. A background image gets the
     * tap handler, and any other image gets the gesture handler.
     */
    public TouchHandlerBase getTouchHandler() {
        TouchHandlerBase handler = null;

        if (activeLayer != null) {
            if (currentEffect == EffectName.NONE) {
                switch (activeLayer.getLayerType()) {
                    case OBJECT: {
                        objectTouchHandler.setGObject(((ObjectLayer) activeLayer).getGObject());
                        handler = objectTouchHandler;
                        break;
                    }

                    case RASTER: {
                        rasterTouchHandler.setLayer((RasterLayer) activeLayer);
                        handler = rasterTouchHandler;
                        break;
                    }

                    case IMAGE: {
                        if (((ImageLayer) activeLayer).isBackground()) {
                            handler = imageTouchHandler;
                        } else {
                            gestureTouchHandler.setLayer((ImageLayer) activeLayer);
                            handler = gestureTouchHandler;
                        }
                    }
                }
            } else {
                FillToolCache painter = host.getEffectsManager().getPainter(currentEffect);
                handler = painter;
                if (handler != null) {
                    painter.setParams(currentParams);
                }
            }
        }

        return handler;
    }

    /**
     * True while a layer's gradient animates in real time, so the view has to redraw continuously.
     */
    public boolean hasAnimations() {
        // Read on the main thread while the GL thread may clear the list (EditorController.reset):
        // a copy of the array, without the slots a concurrent clear emptied.
        for (Layer layer : layers.toArray(new Layer[0])) {
            if (layer == null) continue;
            for (EffectName name : layer.getEffectNames()) {
                EffectParams params = layer.getEffectParams(name);
                if (params instanceof GradientXParams && ((GradientXParams) params).isRealTime()) {
                    return true;
                }
            }
        }

        return false;
    }

    public List<Layer> getLayers() {
        return layers;
    }

    /**
     * Must run before drawTexture, renderThumbnail or any compositing, because they use these
     * programs.
     */
    public void initShaders() {
        ShaderManager manager = host.getFileManager();
        drawShader = manager.getProgram(ShaderName.DRAW_WITH_ALPHA);
        blendShader = manager.getProgram(ShaderName.BLEND);
    }

    public boolean isEffectPending() {
        return effectPending;
    }

    /**
     * Replaces the active object layer with a raster copy at canvas size in the same slot, which
     * is why no reindex is needed. The copy carries the current effect and params. layersById is
     * not changed here, so callers swap the map entries themselves.
     */
    public void convertToRaster() {
        Layer rasterLayer = new RasterLayer((ObjectLayer) activeLayer, canvasWidth, canvasHeight, host);
        rasterLayer.setLayerPos(activeLayer.getLayerPos());

        if (currentEffect != EffectName.NONE) {
            rasterLayer.addEffect(currentEffect, currentParams);
        }

        layers.set(rasterLayer.getLayerPos(), rasterLayer);
        setActiveLayer(rasterLayer);
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    /**
     * Gathers every layer's resources and the blur texture into one resource for the caller to
     * release. It then empties the list and resets the canvas size, targets and cached bitmap, so
     * a new base must be set before the next draw.
     */
    public ResourceBase toCompoundResource() {
        ResourceBase res = new CompoundResource();

        for (Layer layer : layers) {
            ((CompoundResource) res).addResource(layer.releaseResources());
        }

        canvasWidth = 0;
        canvasHeight = 0;
        layers.clear();
        outputFbo = null;
        midFbo = null;
        bottomFbo = null;
        ((CompoundResource) res).addResource(new TextureResource(blurTexture));
        blurTexture = null;
        cachedBitmap = null;

        return res;
    }
}

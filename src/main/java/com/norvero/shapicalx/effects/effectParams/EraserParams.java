/*
 * Holds the eraser's parameters: brush settings, the mask FBO targets, scaled image targets, and
 * the undo and redo stroke lists. collectParams keeps the brush settings but resets drag and
 * history state. It puts in new points, NONE for drag status and mask action, null masks and
 * layer, and empty stroke lists, so copy and getSnapshot both produce params without masks or
 * history. getResource gathers the two masks, the magic-stroke textures from both stroke lists,
 * and two image targets into one CompoundResource.
 */
package com.norvero.shapicalx.effects.effectParams;

import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.effects.EraserEffect;
import com.norvero.shapicalx.effects.MaskAction;
import com.norvero.shapicalx.enums.BrushType;
import com.norvero.shapicalx.enums.DragStatus;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.resources.EPFBOResource;
import com.norvero.shapicalx.resources.FBOResource;
import com.norvero.shapicalx.resources.TextureResource;
import com.norvero.shapicalx.resources.base.CompoundResource;
import com.norvero.shapicalx.utils.Utils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EraserParams extends EffectParams {

    /**
     * Brush sizes in pixels, fixed once at class initialization from Utils.dpToPx.
     */
    public static final int defaultBrushPx = Utils.dpToPx(25);
    public static final int smallBrushPx = Utils.dpToPx(18);
    public static final int mediumBrushPx = Utils.dpToPx(30);
    public static final int largeBrushPx = Utils.dpToPx(35);
    public static final int xLargeBrushPx = Utils.dpToPx(50);
    /**
     * These are non-final statics, so a change here affects every user of EraserParams.
     */
    public static float maxSmoothRadius = 500f;
    public static float ratio = 0.3f;
    public static float minStep = 0.01f;

    public EraserParams() {
    }

    public EraserParams(Map<EffectParamName, ? extends Object> params) {
        super(params);
    }

    /**
     * Only strokes whose brush type is MAGIC are wrapped. Each such stroke must be an
     * EraserEffect.MagicStroke, or the cast throws ClassCastException.
     */
    private void addMagicTextures(CompoundResource res, List<EraserEffect.Stroke> paths) {
        for (EraserEffect.Stroke path : paths)
            if (path.getBrushType() == BrushType.MAGIC)
                res.addResource(new TextureResource(((EraserEffect.MagicStroke) path).getTexture()));
    }

    public float getAvgColorRadius() {
        return getFloat(EffectParamName.AVG_COLOR_RADIUS);
    }

    public float getBrushRadius() {
        return getFloat(EffectParamName.BRUSH_RADIUS);
    }

    /**
     * Enum, FBO and list getters cast getParam directly with no checkType. They return null when
     * the key is absent and throw if the stored value has another type, unlike the float getters,
     * which return 0.
     */
    public BrushType getBrushType() {
        return (BrushType) getParam(EffectParamName.BRUSH_TYPE);
    }

    public DragStatus getDragStatus() {
        return (DragStatus) getParam(EffectParamName.DRAG_STATUS);
    }

    public EraserEffect.BrushMode getEraserMode() {
        return (EraserEffect.BrushMode) getParam(EffectParamName.ERASER_MODE);
    }

    public float getEraserHardness() {
        return getFloat(EffectParamName.ERASER_HARDNESS);
    }

    public FboTarget getImage05x() {
        return (FboTarget) getParam(EffectParamName.IMAGE_05X);
    }

    public FboTarget getImage075x() {
        return (FboTarget) getParam(EffectParamName.IMAGE_075X);
    }

    public FboTarget getImage1x() {
        return (FboTarget) getParam(EffectParamName.IMAGE_1X);
    }

    public Point2f getLastPoint() {
        return getPoint2f(EffectParamName.LAST_POINT);
    }

    public float getMagicEraserHardness() {
        return getFloat(EffectParamName.MAGIC_ERASER_HARDNESS);
    }

    public FboTarget getEraserMask() {
        return (FboTarget) getParam(EffectParamName.ERASER_MASK);
    }

    public MaskAction getMaskAction() {
        return (MaskAction) getParam(EffectParamName.MASK_ACTION);
    }

    public FboTarget getEraserMaskBackup() {
        return (FboTarget) getParam(EffectParamName.ERASER_MASK_BACKUP);
    }

    public Point2f getNextPoint() {
        return getPoint2f(EffectParamName.NEXT_POINT);
    }

    public float getBrushOffset() {
        return getFloat(EffectParamName.BRUSH_OFFSET);
    }

    public float getEraserOpacity() {
        return getFloat(EffectParamName.ERASER_OPACITY);
    }

    /**
     * Returns the stored list itself, not a copy, so edits to it change this object's history.
     */
    public LinkedList<EraserEffect.Stroke> getRedoBrushPaths() {
        return (LinkedList<EraserEffect.Stroke>) getParam(EffectParamName.ERASER_REDO_BRUSH_PATHS);
    }

    public LinkedList<EraserEffect.Stroke> getUndoBrushPaths() {
        return (LinkedList<EraserEffect.Stroke>) getParam(EffectParamName.ERASER_UNDO_BRUSH_PATHS);
    }

    public void setEraserMode(EraserEffect.BrushMode mode) {
        setParam(EffectParamName.ERASER_MODE, mode);
    }

    public void setMaskAction(MaskAction action) {
        setParam(EffectParamName.MASK_ACTION, action);
    }

    public void setEraserMask(FboTarget mask) {
        setParam(EffectParamName.ERASER_MASK, mask);
    }

    public void setRedoBrushPaths(LinkedList<EraserEffect.Stroke> brushPaths) {
        setParam(EffectParamName.ERASER_REDO_BRUSH_PATHS, brushPaths);
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.ERASER;
    }

    public void setUndoBrushPaths(LinkedList<EraserEffect.Stroke> brushPaths) {
        setParam(EffectParamName.ERASER_UNDO_BRUSH_PATHS, brushPaths);
    }

    @Override
    protected Map<EffectParamName, Object> collectParams() {
        Map<EffectParamName, Object> params = new HashMap<>();
        params.put(EffectParamName.BRUSH_TYPE, getBrushType());
        params.put(EffectParamName.ERASER_MODE, getEraserMode());
        params.put(EffectParamName.ERASER_OPACITY, getEraserOpacity());
        params.put(EffectParamName.BRUSH_RADIUS, getBrushRadius());
        params.put(EffectParamName.LAST_POINT, new Point2f());
        params.put(EffectParamName.NEXT_POINT, new Point2f());
        params.put(EffectParamName.DRAG_STATUS, DragStatus.NONE);
        params.put(EffectParamName.MASK_ACTION, MaskAction.NONE);
        params.put(EffectParamName.ERASER_MASK, null);
        params.put(EffectParamName.ERASER_MASK_BACKUP, null);
        // New empty lists, so a copy or snapshot never shares Stroke objects with this instance.
        params.put(EffectParamName.ERASER_UNDO_BRUSH_PATHS,
                new LinkedList<EraserEffect.Stroke>());
        params.put(EffectParamName.ERASER_REDO_BRUSH_PATHS,
                new LinkedList<EraserEffect.Stroke>());
        params.put(EffectParamName.LAYER, null);
        params.put(EffectParamName.MAGIC_ERASER_HARDNESS, getMagicEraserHardness());
        params.put(EffectParamName.AVG_COLOR_RADIUS, getAvgColorRadius());
        // Same value as getEraserHardness returns.
        params.put(EffectParamName.ERASER_HARDNESS, getFloat(EffectParamName.ERASER_HARDNESS));
        return params;
    }

    @Override
    public EffectParams copy() {
        // Goes through collectParams rather than getParams, so the copy keeps settings only;
        // IMAGE_05X, IMAGE_075X and IMAGE_1X are not carried over.
        return new EraserParams(collectParams());
    }

    public void clearRedoBrushPaths() {
        // Releases each stroke before emptying the list. The list must be set, because a missing
        // entry makes the loop throw NullPointerException.
        for (EraserEffect.Stroke stroke : getRedoBrushPaths())
            stroke.release();
        getRedoBrushPaths().clear();
    }

    public void clearUndoBrushPaths() {
        for (EraserEffect.Stroke stroke : getUndoBrushPaths())
            stroke.release();
        getUndoBrushPaths().clear();
    }

    @Override
    public CompoundResource getResource() {
        CompoundResource res = new CompoundResource();
        // Masks are wrapped as EPFBOResource tagged with their parameter name, and the image
        // targets as plain FBOResource. IMAGE_1X is not added to the group.
        res.addResource(new EPFBOResource(EffectParamName.ERASER_MASK, getEraserMask()));
        res.addResource(new EPFBOResource(EffectParamName.ERASER_MASK_BACKUP, getEraserMaskBackup()));
        addMagicTextures(res, getUndoBrushPaths());
        addMagicTextures(res, getRedoBrushPaths());
        res.addResource(new FBOResource(getImage075x()));
        res.addResource(new FBOResource(getImage05x()));
        return res;
    }
}

/*
 * Brush effect parameters, stored by EffectParamName key in the EffectParams map. They cover user
 * settings (intensity, radius, HSL colour, type, mode), per-drag state (last and next point, drag
 * status, mask action), two FboTarget masks with their backups, two path counters, and the undo
 * and redo stroke lists. copy goes through collectParams, which keeps the settings and resets
 * everything else: points become new Point2f, statuses become NONE, masks become null and counters
 * become 0, and no undo or redo lists are put. getResource gathers the four mask targets into a
 * CompoundResource, each tagged with its key.
 */
package com.norvero.shapicalx.effects.effectParams;

import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.RGB;
import com.norvero.shapicalx.effects.BrushEffect;
import com.norvero.shapicalx.effects.MaskAction;
import com.norvero.shapicalx.enums.BrushType;
import com.norvero.shapicalx.enums.DragStatus;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.resources.EPFBOResource;
import com.norvero.shapicalx.resources.base.CompoundResource;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class BrushParams extends EffectParams {
    public BrushParams() {
        super();
    }
    public BrushParams(Map<EffectParamName, ? extends Object> parMap) {
        super(parMap);
    }

    // getters
    public float getIntensity() { return getFloat(EffectParamName.INTENSITY); }
    public float getBrushRadius() { return getFloat(EffectParamName.BRUSH_RADIUS); }
    public DragStatus getDragStatus() { return (DragStatus) getParam(EffectParamName.DRAG_STATUS); }
    public MaskAction getMaskAction() { return (MaskAction) getParam(EffectParamName.MASK_ACTION); }
    public HSL getBrushColor() { return getHSL(EffectParamName.BRUSH_COLOR); }
    public BrushEffect.BrushMode getBrushMode() { return (BrushEffect.BrushMode) getParam(EffectParamName.BRUSH_MODE); }
    public int getBrushColorPathsCount() { return getInt(EffectParamName.BRUSH_COLOR_PATHS_COUNT); }
    public int getBrushLdPathsCount() { return getInt(EffectParamName.BRUSH_LD_PATHS_COUNT); }
    public BrushType getBrushType() { return (BrushType) getParam(EffectParamName.BRUSH_TYPE); }
    public Point2f getLastPoint() { return getPoint2f(EffectParamName.LAST_POINT); }
    public Point2f getNextPoint() { return getPoint2f(EffectParamName.NEXT_POINT); }
    public FboTarget getBrushColorMask() { return (FboTarget) getParam(EffectParamName.BRUSH_COLOR_MASK); }
    public FboTarget getBrushColorMaskBackup() { return (FboTarget) getParam(EffectParamName.BRUSH_COLOR_MASK_BACKUP); }
    public FboTarget getBrushLdMask() { return (FboTarget) getParam(EffectParamName.BRUSH_LD_MASK); }
    public FboTarget getBrushLdMaskBackup() { return (FboTarget) getParam(EffectParamName.BRUSH_LD_MASK_BACKUP); }

    /**
     * The cast is unchecked because generic types are erased. A LinkedList holding other elements
     * passes here and only fails where an element is used as a BrushStroke.
     */
    public LinkedList<BrushEffect.BrushStroke> getBrushUndoBrushPaths() {
        return (LinkedList<BrushEffect.BrushStroke>) getParam(EffectParamName.BRUSH_UNDO_BRUSH_PATHS);
    }

    public void setBrushUndoBrushPaths(LinkedList<BrushEffect.BrushStroke> paths) {
        setParam(EffectParamName.BRUSH_UNDO_BRUSH_PATHS, paths);
    }

    public LinkedList<BrushEffect.BrushStroke> getBrushRedoBrushPaths() {
        return (LinkedList<BrushEffect.BrushStroke>) getParam(EffectParamName.BRUSH_REDO_BRUSH_PATHS);
    }

    public void setBrushRedoBrushPaths(LinkedList<BrushEffect.BrushStroke> paths) {
        setParam(EffectParamName.BRUSH_REDO_BRUSH_PATHS, paths);
    }

    public void setDragStatus(DragStatus dragStatus) {
        setParam(EffectParamName.DRAG_STATUS, dragStatus);
    }

    public void setMaskAction(MaskAction maskAction) {
        setParam(EffectParamName.MASK_ACTION, maskAction);
    }

    public void setBrushColorMask(FboTarget fbo) {
        setParam(EffectParamName.BRUSH_COLOR_MASK, fbo);
    }

    public void setBrushLdMask(FboTarget fbo) {
        setParam(EffectParamName.BRUSH_LD_MASK, fbo);
    }

    public void setBrushLdMaskBackup(FboTarget fbo) {
        setParam(EffectParamName.BRUSH_LD_MASK_BACKUP, fbo);
    }

    public void setBrushColorPathsCount(int count) {
        setParam(EffectParamName.BRUSH_COLOR_PATHS_COUNT, count);
    }

    public void setBrushLdPathsCount(int count) {
        setParam(EffectParamName.BRUSH_LD_PATHS_COUNT, count);
    }

    /**
     * Converts the stored HSL with toRGB on each call instead of keeping an RGB value, so the
     * result follows the current brush colour.
     */
    public RGB getBrushColorRgb() {
        return getBrushColor().toRGB();
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.BRUSH;
    }

    @Override
    protected Map<EffectParamName, Object> collectParams() {
        Map<EffectParamName, Object> parMap = new HashMap<>();
        parMap.put(EffectParamName.INTENSITY, getIntensity());
        parMap.put(EffectParamName.BRUSH_TYPE, getBrushType());
        // The colour goes through HSL.copy() before it is put, unlike the other settings, which
        // are put as read.
        parMap.put(EffectParamName.BRUSH_COLOR, getBrushColor().copy());
        parMap.put(EffectParamName.BRUSH_RADIUS, getBrushRadius());
        parMap.put(EffectParamName.BRUSH_MODE, getBrushMode());
        // Drag state starts fresh in every collected map, with new Point2f objects and NONE for
        // drag status and mask action, so a copy is not in the middle of a stroke.
        parMap.put(EffectParamName.LAST_POINT, new Point2f());
        parMap.put(EffectParamName.NEXT_POINT, new Point2f());
        parMap.put(EffectParamName.DRAG_STATUS, DragStatus.NONE);
        parMap.put(EffectParamName.MASK_ACTION, MaskAction.NONE);
        // All four mask keys are null, so the copy holds no reference to this instance's
        // FboTargets.
        parMap.put(EffectParamName.BRUSH_COLOR_MASK, null);
        parMap.put(EffectParamName.BRUSH_LD_MASK, null);
        parMap.put(EffectParamName.BRUSH_COLOR_MASK_BACKUP, null);
        parMap.put(EffectParamName.BRUSH_LD_MASK_BACKUP, null);
        // Both path counts restart at 0. No undo or redo lists are put, so BRUSH_UNDO_BRUSH_PATHS
        // and BRUSH_REDO_BRUSH_PATHS are absent from the map.
        parMap.put(EffectParamName.BRUSH_COLOR_PATHS_COUNT, 0);
        parMap.put(EffectParamName.BRUSH_LD_PATHS_COUNT, 0);
        return parMap;
    }

    @Override
    public EffectParams copy() {
        return new BrushParams(collectParams());
    }

    @Override
    public CompoundResource getResource() {
        // Makes a new CompoundResource on each call with four EPFBOResources. Each pairs a mask
        // key with the FboTarget currently stored under it, in this order: colour mask, ld mask,
        // ld backup, colour backup.
        CompoundResource resource = new CompoundResource();
        resource.addResource(new EPFBOResource(EffectParamName.BRUSH_COLOR_MASK, getBrushColorMask()));
        resource.addResource(new EPFBOResource(EffectParamName.BRUSH_LD_MASK, getBrushLdMask()));
        resource.addResource(new EPFBOResource(EffectParamName.BRUSH_LD_MASK_BACKUP, getBrushLdMaskBackup()));
        resource.addResource(new EPFBOResource(EffectParamName.BRUSH_COLOR_MASK_BACKUP, getBrushColorMaskBackup()));
        return resource;
    }
}

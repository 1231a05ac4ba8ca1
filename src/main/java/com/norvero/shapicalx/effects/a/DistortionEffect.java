/*
 * Smudge-style raster distortion. applyParams consumes a pending stroke from DistortionParams and
 * configures the DistortionPass: grid spacing, per-channel shifts, influence radius, strength,
 * stroke vector and blend mode. createEffectParams then applies that stroke to the grids and
 * renders the input through them; with no pending stroke it returns the input untouched. setSize
 * must run before applyParams, since the pass is created there.
 */
package com.norvero.shapicalx.effects.a;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.effects.EffectBase;
import com.norvero.shapicalx.effects.effectParams.DistortionParams;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.enums.DistortionMode;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.layers.ImageLayer;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.utils.Utils;

public class DistortionEffect extends EffectBase {
    //    properties
    private DistortionPass pass;
    private Position position;

    //    params
    private Point2f center, target;
    private float strength, amount;
    private int viewWidth2 = 0, viewHeight2 = 0;
    private int minAmount = 1, radius;
    private boolean dirty = false;

    //    tools
    private TransformMatrix cameraMatrix = TransformMatrix.createIdentity();
    private EditorController host;

    public DistortionEffect(EditorController owner) {
        super(owner);
        host = owner;
        position = owner.getRenderer().getTransform();
        // Half the smaller GL dimension at construction, used as the upper bound of the brush
        // influence radius.
        radius = Math.min(owner.getGlWidth(), owner.getGlHeight()) / 2;
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.DISTORTION;
    }

    @Override
    public FboTarget createEffectParams(Object input) {
        // Clearing the flag here means one applyParams stroke is rendered by at most one call. The
        // consumed input is released to the renderer and the new target is returned in its place.
        if (dirty) {
            dirty = false;
            pass.setStirrer(center.x, center.y, target.x, target.y);
            FboTarget result = pass.process((FboTarget) input);
            renderer.markFree((FboTarget) input);
            return result;
        } else {
            return (FboTarget) input;
        }
    }

    @Override
    public void setSize(int width, int height) {
        // The pass, with its grids and channel shifts, is rebuilt only when the size changes, so
        // repeating the same size keeps the current pass.
        if ((width != viewWidth2) || (height != viewHeight2))
            pass = new DistortionPass(width, height, host.getFileManager(), host.getCanvasManager());
        this.viewWidth2 = width;
        this.viewHeight2 = height;
    }

    @Override
    public int getIconResource() {
        return 1;
    }

    @Override
    public EffectTarget getTarget() {
        return EffectTarget.RASTER;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void applyParams(EffectParams wrapper) {
        DistortionParams params = (DistortionParams) wrapper;

        dirty = params.isUpdateSmudge();
        if (!dirty) return;
        // Clearing the flag on the params keeps the same stroke from being consumed again by the
        // next applyParams.
        params.setUpdateSmudge(false);

        // Changing the cell size rebuilds every grid mesh, so it runs only when the delta differs
        // from the last one; a first delta of 0 leaves the default cell size.
        if (params.getSmudgeDelta() != strength) {
            strength = params.getSmudgeDelta();
            pass.setGridSpacing(strength);
        }

        DistortionMode mode = params.getSmudgeMode();
        // The shift setters rescale each grid's current strength, and setStrength below then
        // overwrites all three as shift times stroke strength. The final strengths therefore come
        // from setStrength.
        pass.setRedShift(mode.getRedShift());
        pass.setGreenShift(mode.getGreenShift());
        pass.setBlueShift(mode.getBlueShift());

        // The brush radius, carried by Utils.toRange from 0..1 onto minAmount..radius, is divided
        // by the scale of the renderer transform taken at construction, then truncated.
        amount = (int) (Utils.toRange(0f, 1f, minAmount, radius, params.getBrushRadius()) / position.s);
        pass.setGridSize((int) amount);

        pass.setStrength(params.getSmudgeShift());
        center = params.getSmudgeShiftDir();
        target = params.getSmudgeShiftPoint();

        Layer layer = params.getLayer();
        // A missing layer counts as an object layer; blend mode 1 is chosen only for an image
        // layer flagged as background.
        LayerType type = layer != null ? layer.getLayerType() : LayerType.OBJECT;
        pass.setBlendMode(type == LayerType.IMAGE && ((ImageLayer) layer).isBackground() ? 1 : 0);
    }
}

/*
 * Holds the shared state for editor effects: one orthographic projection per render target, plus
 * the active matrix, width and height picked from the current target mode. The constructor builds
 * the canvas, icon square and padded preview projections, but the view projection exists only once
 * setSize has run. renderPreview switches the renderer and this object to preview mode around
 * renderEffect, then sets both to layer mode.
 */
package com.norvero.shapicalx.effects;

import android.graphics.Bitmap;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboPool;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.enums.TargetMode;
import com.norvero.shapicalx.resources.base.ResourceBase;
import com.norvero.shapicalx.utils.DisplayConstants;

public abstract class EffectBase
{
    protected FboPool renderer;
    protected int canvasWidth, canvasHeight;

    protected TransformMatrix viewMatrix;
    protected int viewWidth, viewHeight;

    protected TransformMatrix canvasMatrix;
    protected TransformMatrix squareMatrix;
    protected TransformMatrix paddedMatrix;

    protected TransformMatrix activeMatrix;
    protected int activeWidth, activeHeight;

    protected TargetMode targetMode = TargetMode.LAYER;
    protected boolean enabled;

    public EffectBase(EditorController editorController)
    {
        // The pool is captured once, and renderPreview later switches its target mode in step with
        // this object's own.
        renderer = editorController.getCanvasManager();

        canvasWidth = editorController.getSurfaceWidth();
        canvasHeight = editorController.getSurfaceHeight();
        // Covers x from 0 to canvasWidth and y from 0 to canvasHeight, with depth 0 to 1. The
        // PLAYGROUND target uses it.
        canvasMatrix = TransformMatrix.ortho(0, canvasWidth, 0, canvasHeight, 0.f, 1.f);

        int sz = DisplayConstants.layerIconSize;
        squareMatrix = TransformMatrix.ortho(0, sz, 0, sz, 0.f, 1.f);

        paddedMatrix = TransformMatrix.ortho(0, DisplayConstants.screenHalfWidth, 0, DisplayConstants.layerItemHalfHeight, 0.f, 1.f);
    }

    // Renders the effect into a bitmap; effects without a preview return null.
    protected Bitmap renderEffect(EffectParams params)
    {
        return null;
    }

    public abstract EffectName getEffectName();

    public abstract FboTarget createEffectParams(Object msg);

    public abstract boolean isAvailable();

    public abstract int getIconResource();

    public int getNameResource(EffectParams p)
    {
        return getEffectName().getStringResource();
    }

    // Each effect's place in a layer's effect set is the number its getIconResource returns.
    public int getSortOrder() {return getIconResource();}

    public abstract EffectTarget getTarget();

    // Switches to EFFECT_PREVIEW to render a preview bitmap, then back to LAYER
    public Bitmap renderPreview(EffectParams params)
    {
        // The renderer and this effect change mode together so the pool's target and activeMatrix
        // match. Afterwards both end in LAYER, whatever mode was set before the call.
        renderer.setTargetMode(TargetMode.EFFECT_PREVIEW);
        setTargetMode(TargetMode.EFFECT_PREVIEW);
        Bitmap bm = renderEffect(params);
        renderer.setTargetMode(TargetMode.LAYER);
        setTargetMode(TargetMode.LAYER);
        return bm;
    }

    public void disposeParams(EffectParams params)
    {
        params.freeze();
    }

    public void setSize(int width, int height)
    {
        viewWidth = width;
        viewHeight = height;
        viewMatrix = TransformMatrix.ortho(0, viewWidth, 0, viewHeight, 0.f, 1.f);
        // Outside LAYER mode the active values stay as they are, so a resize during an icon or
        // preview render leaves that target intact. A later setTargetMode(LAYER) picks up the new
        // view size.
        if (targetMode == TargetMode.LAYER)
        {
            activeWidth = viewWidth;
            activeHeight = viewHeight;
            activeMatrix = viewMatrix;
        }
    }

    public void setTargetMode(TargetMode mode)
    {
        targetMode = mode;
        switch (targetMode)
        {
            case LAYER_ICON: activeMatrix = squareMatrix; activeHeight = activeWidth = DisplayConstants.layerIconSize; break;
            // viewMatrix stays null until setSize has been called, so choosing LAYER before any
            // setSize leaves activeMatrix null.
            case LAYER: activeMatrix = viewMatrix; activeWidth = viewWidth; activeHeight = viewHeight; break;
            case PLAYGROUND: activeMatrix = canvasMatrix; activeWidth = canvasWidth; activeHeight = canvasHeight; break;
            case EFFECT_PREVIEW: activeMatrix = paddedMatrix; activeWidth = DisplayConstants.screenHalfWidth; activeHeight = DisplayConstants.layerItemHalfHeight; break;
            // Any other mode keeps the previous active matrix, width and height.
            default: break;
        }
    }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public abstract void applyParams(EffectParams params);

    public ResourceBase getResourceBase() { return null; }
    public void onParamsReset(EffectParams params) {}
}

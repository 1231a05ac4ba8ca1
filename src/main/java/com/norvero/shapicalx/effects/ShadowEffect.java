/*
 * Renders a drop shadow under a layer's object. applyParams must run first, since it takes the
 * object and its line thickness and fill mode from the layer's first effect. It also sets the
 * colour, opacity, offset direction and distance, and blur strength. createEffectParams draws a
 * white silhouette shifted by the offset and blurs it in fixed 512x512 single-channel buffers. It
 * then tints it with the shadow colour at the set opacity and draws the input object texture over
 * it.
 */
package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.RGB;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.ShadowParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.GObjectName;
import com.norvero.shapicalx.enums.PixelFormat;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.utils.BrushResources;
import com.norvero.shapicalx.utils.Utils;

public class ShadowEffect extends BaseShaderEffect {
    /**
     * Side length used for both blur buffers, whatever the surface size.
     */
    private static int MAX_SIZE = 512;
    protected RGB shadowColor;
    private Point2f direction = new Point2f();
    private float shadowDistance;
    private float opacity;
    private float blurSigma;
    private int passCount;
    private static RGB WHITE = new RGB(1f, 1f, 1f);

    public ShadowEffect(EditorController owner) {
        super(owner);
    }

    /**
     * Converts an angle to a unit vector with y negated. For example, 0° gives (1, 0) and 90°
     * gives (0, -1).
     */
    private void setDirection(float angleInDegrees) {
        direction.set((float)Math.cos(Math.toRadians(angleInDegrees)),
                -(float)Math.sin(Math.toRadians(angleInDegrees)));
    }


    /**
     * @return effect name
     */
    @Override
    public EffectName getEffectName() {
        return EffectName.SHADOW;
    }

    /**
     * @param targetObject FboTarget with draw object
     * @return FboTarget from pool
     */
    @Override
    public FboTarget createEffectParams(Object targetObject) {
        FboTarget target = renderer.obtainLayerTarget();

        // The object position is copied and then offset, so the object's own position is left
        // unchanged.
        position.set(shapeObject.getPosition());
        position.x += direction.x * shadowDistance;
        position.y += direction.y * shadowDistance;

        if (shapeObject.getObjectName() == GObjectName.SHAPE) {
            drawShape(target, WHITE, true, false);
        } else {
            drawShapeObject(target, WHITE, true, false);
        }
        copyPass(target, this.bufferA);

        //with more than one pass, first blurs with half the pass count and blurSigma
        if (passCount != 1.0f) {
            blurPasses(this.bufferB, bufferA, passCount / 2, blurSigma, false, true);
        }
        // Final blur with sigma 1. For example, passCount 5 runs 2 passes at blurSigma and then
        // these 5.
        blurPasses(this.bufferB, bufferA, passCount, 1f, false, true);

        // Opacity is set as the blend alpha for the tint pass only. The blend is reset afterwards
        // so later draws are not affected.
        BrushResources.setBlendAlpha(opacity);
        BrushResources.setBlendMode(32774, 32771, 1);
        drawColorPass(bufferA, target, shadowColor, true,0f,0f);
        BrushResources.resetBlend();

        //normalize size
        modelMatrix.reset();
        modelMatrix.scale(activeWidth, activeHeight, 1f);
        // The input object texture is drawn over the shadow, so the object appears in front of it.
        drawTexturePass((FboTarget)targetObject, target, activeMatrix, false);
        return target;
    }

    /**
     * @param width of surface
     * @param height of surface
     */
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // New blur buffers are made on every call, always at 512x512 with a matching ortho
        // projection.
        bufferA = new FboTarget();
        bufferB = new FboTarget();

        this.height = this.width = MAX_SIZE;
        bufferA.setup(this.width, this.height, PixelFormat.RED, false);
        bufferB.setup(this.width, this.height, PixelFormat.RED, false);
        projMatrix2 = TransformMatrix.ortho(0, this.width, 0, this.height,0,1);
    }

    /**
     * @return IcRes for use in GUI
     */
    @Override
    public int getIconResource() {
        return 2;
    }

    /**
     * @return target the effect applies to
     */
    @Override
    public EffectTarget getTarget() {
        return EffectTarget.OBJECT;
    }

    /**
     * @param prev parameters to read
     * Set values to Field controlled by shader
     */
    @Override
    public void applyParams(EffectParams prev) {
        ShadowParams params = (ShadowParams)prev;
        shadowColor = params.getShadowRgb();
        setDirection(params.getShadowAngle());
        opacity = params.getShadowOpacity();
        ObjectLayer source = params.getLayer();
        // Thickness and fill mode come from the layer's first effect params, so the silhouette
        // matches how the object is drawn.
        EffectParams effectParams = source.getEffectParams(source.getEffectNames().first());
        shapeObject = source.getGObject();

        strokeThickness = effectParams.getFloat(EffectParamName.LINE_THICKNESS);
        fillMode = (FillMode) effectParams.getParam(EffectParamName.FILL_MODE);
        // The offset scales with object size. For example, an offset of 16 at scale 100 gives a
        // distance of 200.
        shadowDistance = (params.getShadowOffset() * shapeObject.getPosition().s) / 8;
        float intensity = params.getShadowSpread();

        blurSigma = Utils.map(0f,1f, 1f,5f, intensity);
        // The number of passes is rounded up, so spread 0..1 gives 1 to 10 passes, and any spread
        // above 0 gives at least 2.
        passCount = (int)Math.ceil(Utils.map(0f,1f, 1f,10f, intensity));
    }

    /**
     * @return whether the effect is available
     */
    @Override
    public boolean isAvailable() {
        return true;
    }
}

/*
 * Builds a neon look for a shape or other drawable object by layering three renders. First comes a
 * coloured base with a softened white inner stroke. Next, a widened coloured outline is copied
 * into a reduced single-channel buffer, blurred there and tinted back as glow. Last, a white core
 * is blurred and drawn on top. applyParams must run before createEffectParams, because it sets the
 * colour, thickness, fill mode and blur strengths that the drawing reads. setSize and
 * setTargetMode rebuild the reduced buffers whenever the active size can change.
 */
package com.norvero.shapicalx.effects;

import android.graphics.Bitmap;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.RGB;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.NeonParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.GObjectName;
import com.norvero.shapicalx.enums.PixelFormat;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.enums.TargetMode;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.Segments;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

public class NeonEffect extends BaseShaderEffect {
    /**
     * Tint for the inner stroke and the bright core, which are drawn in white rather than the neon
     * colour.
     */
    private static RGB WHITE = new RGB(1f, 1f, 1f);
    private ShaderProgram neonShader;
    private EffectParams defaultParams;

    private RGB color;
    private int glowRadius;
    private int haloRadius;
    private int haloBlur;
    private float glowScale;
    private float glowSpread;
    private float glowFalloff;
    private ShapeGObject segmentObject;

    public NeonEffect(EditorController controller) {
        super(controller);
        defaultParams = new EffectParams();
        neonShader = controller.getFileManager().getProgram(ShaderName.NEON_BG);
        // Defaults: stroke fill mode, full intensity, and a line thickness equal to the layer item
        // half-height.
        defaultParams.setParam(EffectParamName.LINE_THICKNESS, (float) DisplayConstants.layerItemHalfHeight);
        defaultParams.setParam(EffectParamName.FILL_MODE, FillMode.STROKE);
        defaultParams.setParam(EffectParamName.INTENSITY, 1f);

        Segments segments = new Segments();
        segments.addSegment(new Point2f(0, 0), new Point2f(1, 0));
        segments.buildSegmentsTriangles();
        segmentObject = new ShapeGObject(segments);
        // A one-unit horizontal segment, stretched to half the screen width and raised by a
        // quarter of the layer item height.
        segmentObject.getPosition()
                .scale(DisplayConstants.screenHalfWidth).translate(0, DisplayConstants.layerItemHalfHeight / 2);
    }


    private void rebuildBuffers() {
        if (bufferA != null) {
            bufferA.release();
            bufferB.release();
        }
        // Scales the active size so that its longer side becomes 512 while keeping the aspect
        // ratio. For example, 1024x768 gives a factor of 0.5 and buffers of 512x384.
        float sign = 512f / Math.max(activeWidth, activeHeight);
        width = (int)(activeWidth * sign);
        height = (int)(activeHeight * sign);

        bufferA = new FboTarget();
        bufferB = new FboTarget();
        bufferA.setup(width, height, PixelFormat.RED, false);
        bufferB.setup(width, height, PixelFormat.RED, false);
        // The projection matches the reduced buffer size, so passes into bufferA/bufferB draw in
        // that smaller pixel space.
        projMatrix2 = TransformMatrix.ortho(0, width, 0, height,0,1);
    }


    @Override
    protected Bitmap renderEffect(EffectParams effectParams) {
        RGB color = effectParams.getRGB(EffectParamName.COLOR);

        modelMatrix.reset();
        modelMatrix.scale(activeWidth, activeHeight, 0);

        neonShader.use();
        neonShader.setMatrix("u_ProjM", activeMatrix);
        neonShader.setMatrix("u_ModelM", modelMatrix);
        // Fills a quad the size of the active area with the NEON_BG shader, tinted by the COLOR
        // param.
        neonShader.setVec3("u_Color", color.r, color.g, color.blue);
        quad.setAttributes(neonShader);

        FboTarget result = renderer.obtainLayerTarget();
        result.renderWith(quad);
        // The pooled target is marked free before its pixels are read, so nothing may render into
        // it between these two calls.
        renderer.markFree(result);
        return result.toBitmap();
    }

    /**
     * @return effect name
     */
    @Override
    public EffectName getEffectName() {
        return EffectName.NEON;
    }

    /**
     * @param targetObject should store {@link BaseObject}
     * @return FboTarget from pool
     */
    @Override
    public FboTarget createEffectParams(Object targetObject) {
        FboTarget target = renderer.obtainLayerTarget();
        // This local bufferA comes from the pool and is returned to the caller, which owns it. It
        // is separate from the reduced this.bufferA field.
        FboTarget bufferA = renderer.obtainLayerTarget();

        shapeObject = (BaseObject) targetObject;
        position.set(shapeObject.getPosition());

        if (shapeObject.getObjectName() == GObjectName.SHAPE) {
            drawShape(target, color, true, false);

            if (fillMode == FillMode.STROKE) {
                // Halves the thickness for the white inner stroke, then divides by 0.5 to restore
                // it. Scaling by 0.5 is exact in float, so the value comes back unchanged.
                strokeThickness *= 0.5f;
                drawShape(bufferA, WHITE, true, false);
                strokeThickness /= 0.5f;
            } else {
                // Outside stroke mode there is no inner stroke, so the layer is left fully
                // transparent.
                bufferA.clearWithColor(0f, 0f, 0f, 0f);
            }
            blurPasses(target, bufferA, 1, 0.5f, true, false);
        } else {
            drawShapeObject(target, color, true, false);
            drawShapeObject(bufferA, WHITE, true, false);
            blurPasses(target, bufferA, 1, 0.5f, true, false);
        }

        // Widens the outline by 25% for the glow source. For example, a thickness of 8 becomes 10
        // and is restored to 8 after the glow passes.
        float thicknessBackup = strokeThickness;
        strokeThickness *= 1.25f;
        if (shapeObject.getObjectName() == GObjectName.SHAPE) {
            drawShape(target, color, true, false);
        } else {
            drawShapeObject(target, color, true, false);
        }
        modelMatrix.reset();
        modelMatrix.scale(activeWidth, activeHeight, 1);
        // From here the glow is built in the reduced buffers: a copy, a blur, a box blur, and
        // finally a tint with the neon colour into the returned bufferA.
        copyPass(target, this.bufferA);
        blurPass(this.bufferA, this.bufferB, glowSpread, glowFalloff);
        boxBlurPasses(this.bufferA, this.bufferB, glowRadius, glowScale, false, true);
        drawColorPass(this.bufferB, bufferA, color, false, 0f, 0f);
        strokeThickness = thicknessBackup;

        // The white core uses the restored, unwidened thickness.
        if (shapeObject.getObjectName() == GObjectName.SHAPE) {
            drawShape(target, WHITE, true, false);
        } else {
            drawShapeObject(target, WHITE, true, false);
        }
        modelMatrix.reset();
        modelMatrix.scale(activeWidth, activeHeight, 1);
        copyPass(target, this.bufferA);

        // Shapes get three blur passes on the core, while other objects get one.
        int rBlurRadius = shapeObject.getObjectName() == GObjectName.SHAPE ? 3 : 1;
        blurPasses(this.bufferB, this.bufferA, rBlurRadius, 1f, false, true);
        drawColorPass(this.bufferA, bufferA, WHITE, false, 0f, 0f);

        // Only the scratch target goes back to the pool. The returned bufferA stays claimed.
        renderer.markFree(target);
        return bufferA;
    }

    /**
     * @param width of surface
     * @param height of surface
     */
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // In LAYER mode the active size follows, so the reduced buffers are rebuilt too.
        rebuildBuffers();
    }

    /**
     * @param targetMode controller target param
     */
    @Override
    public void setTargetMode(TargetMode targetMode) {
        super.setTargetMode(targetMode);
        rebuildBuffers();
    }

    /**
     * @return IcRes for use in GUI
     */
    @Override
    public int getIconResource() {
        return 0;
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
        NeonParams params = (NeonParams)prev;
        color = params.getColor();
        strokeThickness = params.getLineThickness();
        fillMode = params.getFillMode();

        float intensity = params.getIntensity();
        // Intensity is mapped from 0..1 onto the output ranges in the last two arguments. Glow
        // radius spans 2 to 10 and is truncated to an int, while glow scale and falloff span 1 to
        // 7.
        glowRadius = (int) Utils.map(0f,1f, 2f,10f, intensity);
        haloBlur =   (int) Utils.map(0f,1f, 2f,3f, intensity);
        haloRadius = (int) Utils.map(0f,1f, 2f,5f, intensity);
        glowScale = Utils.map(0f,1f, 1f,7f, intensity);
        glowSpread = Utils.map(0f,1f, 1f,5f, intensity);
        glowFalloff = Utils.map(0f,1f, 1f,7f, intensity);
    }

    /**
     * @return whether the effect is available
     */
    @Override
    public boolean isAvailable() {
        return true;
    }
}

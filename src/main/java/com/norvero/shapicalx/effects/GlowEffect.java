/*
 * Makes a glow around an input render target by drawing a downsampled copy, blurring it, and
 * compositing the blurred image under the original at full view size. applyParams turns one 0..1
 * intensity into blur spread, blur weight and pass count. setSize sizes the two scratch buffers
 * the blur alternates between.
 */
package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.GlowParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.utils.Utils;

public class GlowEffect extends BaseShaderEffect {
    private float glowIntensity, glowSpread;
    private float strength;
    private int blurPasses;

    public GlowEffect(EditorController controller) {
        super(controller);
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.GLOW;
    }

    @Override
    public FboTarget createEffectParams(Object input) {
        FboTarget target = renderer.obtainLayerTarget();

        // The first passes draw into the small buffers, so the quad is scaled to the downsampled
        // size; it is reset to the view size before the final composite.
        modelMatrix.reset();
        modelMatrix.scale(width, height, 1);

        FboTarget texInput = (FboTarget) input;
        drawTexturePass(texInput, bufferA, projMatrix2, true);
        blurPass(bufferA, bufferB, glowSpread, glowIntensity);
        boxBlurPasses(bufferA, bufferB, blurPasses, glowIntensity, false, false);

        modelMatrix.reset();
        modelMatrix.scale(viewWidth, viewHeight, 1);
        drawTexturePass(bufferB, target, activeMatrix, true);
        // The original input is drawn after the blurred buffer, so it sits on top and only the
        // spread beyond its edges shows as glow.
        drawTexturePass(texInput, target, activeMatrix, false);
        return target;
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        bufferA = new FboTarget();
        bufferB = new FboTarget();
        // Scales so the longer side becomes 256 pixels: a 1080 by 1920 view gives 256 / 1920, so
        // both buffers are 144 by 256, recreated on every call.
        float dsFactor = 256f / Math.max(viewWidth, viewHeight);

        this.width = (int) (viewWidth * dsFactor);
        this.height = (int) (viewHeight * dsFactor);

        bufferA.setupDefault(this.width, this.height, false);
        bufferB.setupDefault(this.width, this.height, false);

        projMatrix2 = TransformMatrix.ortho(0, this.width, 0, this.height, 0, 1);
    }

    @Override
    public int getIconResource() {
        return 1;
    }

    @Override
    public EffectTarget getTarget() {
        return EffectTarget.ALL;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void applyParams(EffectParams wrapper) {
        GlowParams params = (GlowParams) wrapper;
        // Utils.map carries the 0..1 intensity onto 1..10 for spread, 1..5 for intensity and 2..12
        // for passes; the pass count is rounded up to a whole number.
        strength = params.getIntensity();
        glowSpread = Utils.map(0f, 1f, 1f, 10f, strength);
        glowIntensity = Utils.map(0f, 1f, 1f, 5f, strength);
        blurPasses = (int) Math.ceil(Utils.map(0f, 1f, 2f, 12f, strength));
    }
}

/*
 * Produces a blurred copy of the input. The source is first copied into one layer target. Vertical
 * and horizontal fast-blur passes then bounce between two targets, with an offset growing from 1
 * toward maxPoint. The scratch target is given back through markFree and the other is returned.
 * setSize must run first, because it sets the model matrix used by every pass.
 */
package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.effects.effectParams.BlurParams;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.objects.IndexedMesh;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.utils.Utils;

public class BlurEffect extends EffectBase {
    private IndexedMesh quad = new IndexedMesh(Utils.vertices, Utils.indices,
            Utils.texCoords);

    private float blurRadius;
    private ShaderProgram fastBlurShader;
    private TransformMatrix modelMatrix = TransformMatrix.createIdentity();

    public BlurEffect(EditorController renderer) {
        super(renderer);
        fastBlurShader = renderer.getFileManager().getProgram(ShaderName.FAST_BLUR);
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.BLUR;
    }

    @Override
    public FboTarget createEffectParams(Object input) {
        FboTarget work = renderer.obtainLayerTarget();
        FboTarget overWork = renderer.obtainLayerTarget();

        FboTarget srcTarget = (FboTarget)input;

        float radius = this.blurRadius;
        float point = 1.0f;

        // The pass count and the final offset both come from blurRadius through Utils.toRange, and
        // the count is rounded up to a whole number.
        int PASSES = (int)Math.ceil(Utils.toRange(0, 1, 1, 20, radius));
        float maxPoint = Utils.toRange(0, 1, 1, 10, blurRadius);

        // Copying the input to the overwork FBO.
        overWork.blitFrom(srcTarget);

        // Now blurring the image.
        int texId = overWork.getTextureId();
        int dstId;

        fastBlurShader.use();
        fastBlurShader.setMatrix("u_ProjM", activeMatrix);
        fastBlurShader.setMatrix("u_ModelM", modelMatrix);
        fastBlurShader.setVec2("u_Size", (float)activeWidth, (float)activeHeight);
        fastBlurShader.setInt("u_Type", 0);
        quad.setAttributes(fastBlurShader);

        // The offset rises evenly so the last pass reaches maxPoint; for example, 3 passes with a
        // maxPoint of 5 give offsets 1, 3 and 5. With one pass this divides by zero, but the step
        // is added only after that pass, which still uses 1.
        float step = (maxPoint - 1.0f) / (float)(PASSES - 1);

        for (int i = 0; i < PASSES; ++i) {
            fastBlurShader.setVec2("u_Direction", 0f, point);
            fastBlurShader.setTexture("u_Texture", 0, texId);
            work.renderWith(quad);

            dstId = work.getTextureId();

            fastBlurShader.setVec2("u_Direction", point, 0f);
            fastBlurShader.setTexture("u_Texture", 0, dstId);
            overWork.renderWith(quad);

            texId = overWork.getTextureId();
            point += step;
        }

        // We need the overWork result only.
        renderer.markFree(work);

        // The result is located in the overWork target.
        return overWork;
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        modelMatrix.reset();
        modelMatrix.scale(width, height, 1.0f);
    }

    @Override
    public int getIconResource() {
        return 0;
    }

    @Override
    public EffectTarget getTarget() {
        return EffectTarget.RASTER;
    }

    @Override
    public void applyParams(EffectParams prms) {
        // Only the intensity is kept, and it feeds both the pass count and the final offset.
        blurRadius = ((BlurParams)prms).getIntensity();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}

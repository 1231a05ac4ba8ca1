package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.enums.PixelFormat;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.IndexedMesh;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.utils.Utils;

/**
 * Raster effect that cuts the incoming layer by a RED-channel mask, which is drawn from a scissors
 * object.
 */
public class ScissorsEffect extends EffectBase {
    private EditorController owner;

    private TransformMatrix modelMatrix =  TransformMatrix.createIdentity();
    private IndexedMesh quad = new IndexedMesh(Utils.vertices, Utils.indices, Utils.texCoords);

    private FboTarget scissorsMask;
    private boolean applyMask;
    private BaseObject scissorsObject;

    private ShaderProgram redShader;
    private ShaderProgram maskShader;

    public ScissorsEffect(EditorController controller) {
        super(controller);
        owner = controller;
        redShader = owner.getFileManager().getProgram(ShaderName.RED_FILL);
        maskShader = owner.getFileManager().getProgram(ShaderName.ALPHA_MASK_APPLY_TO_TEXTURE);
    }

    /**
     * @return effect name
     */
    @Override
    public EffectName getEffectName() {
        return EffectName.SCISSORS;
    }

    /**
     * @param previous input target
     * @return masked FboTarget from pool, or the input when no mask is applied
     */
    @Override
    public FboTarget createEffectParams(Object previous) {
        // Without a mask the input target itself is returned, not a pooled one.
        FboTarget result = (FboTarget) previous;
        if (applyMask) {
            result = renderer.obtainLayerTarget();
            modelMatrix.reset();
            // The mask pass covers the whole view.
            modelMatrix.scale(viewWidth, viewHeight, 1);

            maskShader.use();
            maskShader.setMatrix("u_ProjM", activeMatrix);
            maskShader.setMatrix("u_ModelM", modelMatrix);
            // The mask is on unit 0 and the input texture on unit 1.
            maskShader.setTexture("u_Mask", 0, scissorsMask.getTextureId());
            maskShader.setTexture("u_Texture", 1, ((FboTarget)previous).getTextureId());

            quad.setAttributes(maskShader);
            result.renderWith(quad);
        }
        return result;
    }

    /**
     * @param width of surface
     * @param height of surface
     */
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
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
        return EffectTarget.RASTER;
    }

    /**
     * @param params which are disposed
     *
     * Creates the mask buffer when the params have none
     */
    @Override
    public void disposeParams(EffectParams params) {
        super.disposeParams(params);
        // The mask is created only once per params object and starts filled with red 1.
        if (params.getParam(EffectParamName.SCISSORS_MASK) == null) {
            scissorsMask = renderer.obtainPooled(1, PixelFormat.RED);
            scissorsMask.clearWithColor(1f, 0f, 0f, 1f);
            params.setParam(EffectParamName.SCISSORS_MASK, scissorsMask);
        }
    }

    /**
     * @param prev parameters to read
     * Set values to Field controlled by shader
     */
    @Override
    public void applyParams(EffectParams prev) {
        // Both values are reread on every apply, so a replaced mask takes effect immediately.
        scissorsMask = (FboTarget)prev.getParam(EffectParamName.SCISSORS_MASK);
        applyMask = prev.getBoolean(EffectParamName.APPLY_SCISSORS_MASK);
    }

    /**
     * @return whether the effect is available
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * @param prev params holding the mask and the scissors object
     *
     * draws the scissors object into the mask
     */
    @Override
    public void onParamsReset(EffectParams prev) {
        // Draws the scissors object in red into the existing mask without clearing it, so repeated
        // resets add to the mask. Both params must be present.
        scissorsMask = (FboTarget) prev.getParam(EffectParamName.SCISSORS_MASK);
        scissorsObject = (BaseObject)prev.getParam(EffectParamName.SCISSORS_GOBJECT);

        // An identity model matrix places the object by activeMatrix alone.
        modelMatrix.reset();

        redShader.use();
        redShader.setMatrix("u_ProjM", activeMatrix);
        redShader.setMatrix("u_ModelM", modelMatrix);
        redShader.setFloat("u_Alpha", 1f);
        scissorsObject.setAttributes(redShader);
        scissorsMask.renderWith(scissorsObject);
    }
}

/*
 * Renders one colour-adjustment pass. applyParams turns slider values into shader-ready factors
 * and stores them in fields. createEffectParams then draws the input texture through the ADJUST
 * shader into a fresh layer target, passing those factors as uniforms. When curves are enabled,
 * the four channel curves are packed into a 200 by 1 RGBA texture and bound beside the input.
 * applyParams must run before createEffectParams, because the tint colour and curves are read from
 * fields it fills. setSize must also run first, so the model matrix and size uniforms match the
 * layer.
 */
package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.RGBA;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.effects.curvesEffect.CurveSettings;
import com.norvero.shapicalx.effects.effectParams.AdjustmentParams;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.objects.IndexedMesh;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.texture.Texture;
import com.norvero.shapicalx.utils.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AdjustEffect extends EffectBase {
    private IndexedMesh quad = new IndexedMesh(Utils.vertices, Utils.indices,
            Utils.texCoords);

    private float contrast;
    private float brightness;
    private float sharpen;
    private float saturation;
    private float warmth;
    private float shadows;
    private float highlights;

    private float fadeAmount;
    private float exposure;

    private float inputWidth;
    private float inputHeight;

    private RGBA shadowsTintColor;

    private ShaderProgram adjustShader;
    private TransformMatrix modelMatrix = TransformMatrix.createIdentity();

    // Texture containing the curve data.
    private Texture curvesTexture;
    /**
     * Staging buffer for the curves texture, rewritten in place on each upload.
     */
    public ByteBuffer curvesBuffer;

    /**
     * Set by applyParams. When false, the curve fields are neither read nor uploaded, and the
     * shader gets u_ApplyCurves 0.
     */
    private boolean applyCurves;

    private CurveSettings curvesRed;
    private CurveSettings curvesGreen;
    private CurveSettings curvesBlue;
    private CurveSettings curvesMaster;

    public AdjustEffect(EditorController renderer) {
        super(renderer);
        adjustShader = renderer.getFileManager().getProgram(ShaderName.ADJUST);

        // 800 bytes: one four-byte texel for each of the 200 curve samples, matching the 200 by 1
        // texture below.
        curvesBuffer = ByteBuffer.allocateDirect(200 * 4);
        curvesBuffer.order(ByteOrder.LITTLE_ENDIAN);

        curvesTexture = new Texture(200, 1);
    }

    private float toUnitScale(float x) {
        return x / 100.0f;
    }

    /**
     * Maps the slider value to a multiplier around 1; for example, 50 gives 1 + 0.5 * 0.3 = 1.15
     * and -100 gives 0.7.
     */
    private float toContrastScale(float x) {
        return 1 + (x / 100.0f) * 0.3f;
    }

    private float toExposureScale(float x) {
        return x / 100.0f;
    }

    private float toFadeScale(float x) {
        return x / 100.0f;
    }

    /**
     * 100 gives (100 + 75) / 100 = 1.75, 0 gives 1 and -100 gives 0.25.
     */
    private float toHighlightScale(float x) {
        return (100f + 0.75f * x) / 100.0f;
    }

    /**
     * Positive values get a 5 percent boost and negative ones do not, so 50 gives 1.525 while -50
     * gives 0.5.
     */
    private float toSaturationScale(float x) {
        x /= 100.0f;
        if (x > 0) {
            x *= 1.05f;
        }
        return 1 + x;
    }

    /**
     * Uses a weaker slope than the highlights: 100 gives 1.55, 0 gives 1 and -100 gives 0.45.
     */
    private float toShadowScale(float x) {
        return (100 + 0.55f * x) / 100.0f;
    }

    /**
     * Needs the four curve fields filled by applyParams, with at least 200 points in each curve
     * array. Each point is scaled by 255 and narrowed to a byte.
     */
    private void uploadCurvesToTexture() {
        curvesBuffer.position(0);
        float[] red, green, blue, master;
        master = curvesMaster.getCurvePoints();
        red = curvesRed.getCurvePoints();
        green = curvesGreen.getCurvePoints();
        blue = curvesBlue.getCurvePoints();

        // Each texel packs the red, green, blue and master curves.
        for (int i = 0; i < 200; ++i) {
            curvesBuffer.put((byte)(red[i] * 255f));
            curvesBuffer.put((byte)(green[i] * 255f));
            curvesBuffer.put((byte)(blue[i] * 255f));
            curvesBuffer.put((byte)(master[i] * 255f));
        }

        // Rewinds after the 800 puts so uploadBuffer reads the data from its start.
        curvesBuffer.position(0);
        curvesTexture.bind();
        curvesTexture.uploadBuffer(curvesBuffer);
        curvesTexture.unbind();
    }

    /**
     * The tint strength is fixed: any non-zero alpha gives 0.5, and the alpha value itself is not
     * passed on.
     */
    private float getShadowsTintIntensity() {
        return shadowsTintColor.a != 0.0f? 0.5f : 0.0f;
    }

    /**
     * Zero still yields a base amount of 0.11, and 50 gives 0.61.
     */
    private float toSharpenAmount(float x) {
        return 0.11f + x / 100.0f;
    }

    private float toWarmthScale(float x) {
        return x / 100.0f;
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.ADJUST;
    }

    @Override
    public FboTarget createEffectParams(Object input) {
        // A new layer target receives the output, and the input target is only sampled.
        FboTarget result = renderer.obtainLayerTarget();
        FboTarget src = (FboTarget)input;

        int texId = src.getTextureId();

        // The upload binds and unbinds the curves texture, so it happens before the shader's
        // texture units are set up below.
        if (applyCurves) {
            uploadCurvesToTexture();
        }

        adjustShader.use();
        adjustShader.setMatrix("u_ProjM", activeMatrix);
        adjustShader.setMatrix("u_ModelM", modelMatrix);

        // The input goes on texture unit 0, and the curves texture, when used, goes on unit 1.
        adjustShader.setTexture("u_Texture", 0, texId);
        adjustShader.setFloat("u_InputWidth", inputWidth);
        adjustShader.setFloat("u_InputHeight", inputHeight);
        adjustShader.setFloat("u_Contrast", contrast);
        adjustShader.setFloat("u_Brightness", brightness);
        adjustShader.setFloat("u_Saturation", saturation);
        adjustShader.setFloat("u_Shadows", shadows);
        adjustShader.setFloat("u_Highlights", highlights);
        adjustShader.setFloat("u_ShadowsTintIntensity", getShadowsTintIntensity());
        adjustShader.setFloat("u_FadeAmount", fadeAmount);
        adjustShader.setFloat("u_Warmth", warmth);
        adjustShader.setFloat("u_Exposure", exposure);

        adjustShader.setFloat("u_Sharpen", sharpen);
        adjustShader.setVec3("u_ShadowsTintColor", shadowsTintColor.r,
                shadowsTintColor.g, shadowsTintColor.blue);

        adjustShader.setInt("u_ApplyCurves", applyCurves? 1 : 0);
        if (applyCurves) {
            adjustShader.setTexture("u_CurvesImage", 1, curvesTexture.getTextureId());
        }

        quad.setAttributes(adjustShader);
        result.renderWith(quad);

        return result;
    }

    /**
     * Scales the model matrix to the layer size and records that size for u_InputWidth and
     * u_InputHeight.
     */
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        modelMatrix.reset();
        modelMatrix.scale(width, height, 1.0f);
        inputWidth = width;
        inputHeight = height;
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
    public void disposeParams(EffectParams prms) {
        // If any of the four curves is missing, all four are replaced together with new
        // CurveSettings before the base class handles the params.
        AdjustmentParams decoded = (AdjustmentParams)prms;
        if (decoded.getRedCurve() == null || decoded.getGreenCurve() == null
            || decoded.getBlueCurve() == null || decoded.getLuminanceCurve() == null)
        {
            decoded.setRedCurve(new CurveSettings());
            decoded.setGreenCurve(new CurveSettings());
            decoded.setBlueCurve(new CurveSettings());
            decoded.setLuminanceCurve(new CurveSettings());
        }
        super.disposeParams(prms);
    }

    @Override
    public void applyParams(EffectParams prms) {
        AdjustmentParams decoded = (AdjustmentParams)prms;

        contrast = toContrastScale(decoded.getContrast());
        saturation = toSaturationScale(decoded.getSaturation());
        fadeAmount = toFadeScale(decoded.getFadeAmount());
        warmth = toWarmthScale(decoded.getWarmth());
        exposure = toExposureScale(decoded.getExposure());
        shadows = toShadowScale(decoded.getShadows());
        highlights = toHighlightScale(decoded.getHighlights());
        brightness = toUnitScale(decoded.getBrightness());
        sharpen = toSharpenAmount(decoded.getSharpen());

        shadowsTintColor = decoded.getShadowsTintColor();

        // When curves are off, the previous curve references are kept but not used.
        applyCurves = decoded.isApplyCurves();
        if (applyCurves) {
            curvesRed = decoded.getRedCurve();
            curvesGreen = decoded.getGreenCurve();
            curvesBlue = decoded.getBlueCurve();
            curvesMaster = decoded.getLuminanceCurve();
        }
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}

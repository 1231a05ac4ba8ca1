/*
 * Fills objects with procedural noise on GPU. applyParams loads the per-channel random seeds, the
 * noise precision, the fill mode and the thickness, and these are read when uniforms are uploaded.
 * createEffectParams sends shapes through a stroke or solid noise shader. It sends text through a
 * masked shader that uses the glyph texture as its mask, and clears the target for anything else.
 * renderEffect draws a solid noise square over the active area into a bitmap.
 */
package com.norvero.shapicalx.effects;

import android.graphics.Bitmap;
import android.util.Size;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.NoiseFillParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.NoiseType;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.IndexedMesh;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.objects.TextObject;
import com.norvero.shapicalx.shader.ShaderManager;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

public class NoiseFillEffect extends TransformEffect {
    private ShaderProgram strokeShader;
    private ShaderProgram shapeShader;
    private ShaderProgram maskedShader;
    /**
     * Random values uploaded to the shader, one per colour channel. They are equal when the noise
     * type is not COLOR.
     */
    private float randR;
    private float randG;
    private float randB;
    private float precision;
    private FillMode fillMode;
    private float strokeThickness;

    public NoiseFillEffect(EditorController controller) {
        super(controller);
        ShaderManager manager = controller.getFileManager();
        shapeShader = manager.getProgram(ShaderName.SHAPE_NOISE_FILL);
        strokeShader = manager.getProgram(ShaderName.STROKE_NOISE_FILL);
        maskedShader = manager.getProgram(ShaderName.NOISE_FILL_MASKED);
    }


    /**
     * Uploads the projection, the model/rotation/view matrices, the noise values and, in stroke
     * mode only, the thickness. The object's vertex attributes are bound last.
     */
    private void setUniforms(TransformMatrix proj, ShaderProgram shader, BaseObject baseObject) {
        shader.setMatrix("u_ProjM", proj);
        shader.setMatrix("u_ModelM", modelMatrix);
        shader.setMatrix("u_XRotM", xRotMatrix);
        shader.setMatrix("u_YRotM", yRotMatrix);
        shader.setMatrix("u_ZRotM", zRotMatrix);
        shader.setMatrix("u_ViewM", viewMatrix2);

        shader.setFloat("u_RRand", randR);
        shader.setFloat("u_GRand", randG);
        shader.setFloat("u_BRand", randB);
        shader.setFloat("u_Precision", precision);

        if (fillMode == FillMode.STROKE) {
            float scale = baseObject.getPosition().s;
            // The scale is multiplied in and divided back out, so the thickness works out to
            // strokeThickness over the longer screen side. For example, 20 on a 1080x1920 screen
            // gives about 0.0104.
            float thickness = (strokeThickness * scale /
                    Math.max(DisplayConstants.screenWidth, DisplayConstants.screenHeight)) / scale;

            shader.setFloat("u_Thickness", thickness);
        }
        baseObject.setAttributes(shader);
    }


    private void drawShape(ShapeGObject shapeGObject, FboTarget target) {
        ShaderProgram shader;
        if (fillMode == FillMode.STROKE) {
            shader = strokeShader;
        } else {
            shader = shapeShader;
        }

        Position position = shapeGObject.getPosition();
        // The object's fill mode is set to the effect's mode before its attributes are bound, so
        // its geometry matches the shader chosen above.
        shapeGObject.setFillMode(fillMode);

        shader.use();
        // setTransform runs before setUniforms, because setUniforms uploads modelMatrix and the
        // rotation matrices.
        setTransform(shapeGObject.getPosition());
        setUniforms(projMatrix, shader, shapeGObject);
        // Shapes use renderAndResolve on the multisampled target. Text below uses renderWith.
        target.renderAndResolve(createViewport(shapeGObject, position.x, position.y));
    }


    /**
     * Draws noise through the text's glyph texture on unit 0, which acts as a mask.
     */
    private void drawText(TextObject textObject, FboTarget target) {
        Position position = textObject.getPosition();

        maskedShader.use();
        maskedShader.setMatrix("u_ProjM", projMatrix);
        maskedShader.setFloat("u_RRand", randR);
        maskedShader.setFloat("u_GRand", randG);
        maskedShader.setFloat("u_BRand", randB);
        maskedShader.setFloat("u_Precision", precision);
        maskedShader.setTexture("u_Mask", 0, textObject.getTextureId());

        // Bounded text is scaled by its scaled size. Unbounded text uses the position scale for
        // width and the scaled text height for height.
        float scaleX;
        int scaleY;
        if (textObject.isBounded()) {
            Size scaled = textObject.getScaledSize();
            scaleX = scaled.getWidth();
            scaleY = scaled.getHeight();
        } else {
            scaleX = position.s;
            scaleY = textObject.getScaledHeight();
        }

        setTransform(scaleX, scaleY, position.rx, position.ry, position.r);
        float factorX, factorY;
        // The shorter axis gets a factor of shorter over longer and the other axis gets 1. For
        // example, s=200 and height=50 give u_XF=1 and u_YF=0.25.
        if (position.s > textObject.getScaledHeight()) {
            factorY = textObject.getScaledHeight() / position.s;
            factorX = 1f;
        } else {
            factorX = position.s / textObject.getScaledHeight();
            factorY = 1f;
        }

        maskedShader.setFloat("u_XF", factorX);
        maskedShader.setFloat("u_YF", factorY);

        maskedShader.setMatrix("u_ModelM", modelMatrix);
        maskedShader.setMatrix("u_XRotM", xRotMatrix);
        maskedShader.setMatrix("u_YRotM", yRotMatrix);
        maskedShader.setMatrix("u_ZRotM", zRotMatrix);
        maskedShader.setMatrix("u_ViewM", viewMatrix2);

        textObject.setAttributes(maskedShader);
        target.renderWith(createViewport(textObject, position.x, position.y));
    }


    @Override
    protected Bitmap renderEffect(EffectParams effectParams) {
        applyParams(effectParams);
        // The fill mode is forced to SOLID after applyParams, so this render never uploads a
        // stroke thickness.
        fillMode = FillMode.SOLID;

        IndexedMesh mesh = new IndexedMesh(Utils.vertices, Utils.indices);
        FboTarget target = renderer.obtainLayerTarget();

        modelMatrix.reset();
        // The model matrix is scaled by activeWidth on both axes, which draws a square.
        modelMatrix.scale(activeWidth, activeWidth, 1);

        viewMatrix2.reset();
        xRotMatrix.reset();
        yRotMatrix.reset();
        zRotMatrix.reset();

        shapeShader.use();
        setUniforms(activeMatrix, shapeShader, mesh);
        target.renderWith(mesh);
        renderer.markFree(target);
        return target.toBitmap();
    }



    /**
     * @return effect name
     */
    @Override
    public EffectName getEffectName() {
        return EffectName.NOISE_FILL;
    }

    /**
     * @param o should store {@link BaseObject}
     * @return target with the noise-filled object, cleared for other objects
     */
    @Override
    public FboTarget createEffectParams(Object o) {
        // A pooled multisampled target is used. Non-objects and object types other than SHAPE and
        // TEXT get it back fully transparent.
        FboTarget target = renderer.obtainMultisampled();

        if (!(o instanceof BaseObject)) {
            target.clearWithColor(0f, 0f, 0f, 0f);
            return target;
        }

        switch (((BaseObject)o).getObjectName()) {
            case SHAPE: drawShape((ShapeGObject) o, target); break;
            case TEXT: drawText((TextObject) o, target); break;
            default:target.clearWithColor(0f, 0f, 0f, 0f);
        }
        return target;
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
     * @param params parameters to read
     */
    @Override
    public void applyParams(EffectParams params) {
        NoiseFillParams noiseFillParams = (NoiseFillParams) params;
        // COLOR noise gives each channel its own random value. Any other type copies the R value
        // into all three channels.
        if (noiseFillParams.getNoiseType() == NoiseType.COLOR) {
            randR = noiseFillParams.getRRandom();
            randG = noiseFillParams.getGRandom();
            randB = noiseFillParams.getBRandom();
        } else {
            randR = randG = randB = noiseFillParams.getRRandom();
        }

        fillMode = noiseFillParams.getFillMode();
        strokeThickness = noiseFillParams.getLineThickness();
        // The mapped noise scale is inverted: a mapped value of 1 gives a precision of 250, and a
        // mapped value of 250 gives 1.
        precision = 250f - Utils.map(0, 1f,
                1f,
                250f,
                noiseFillParams.getNoiseScale()) + 1f;
    }

    /**
     * @return whether the effect is available
     */
    @Override
    public boolean isAvailable() {
        return true;
    }
}

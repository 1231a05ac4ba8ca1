/*
 * Fills shapes and text with animated procedural gradients, each drawn by a stroke and solid
 * shader pair picked by GXType. applyParams copies a GradientXParams into fields, and setUniforms
 * pushes those fields and the transform matrices into whichever program is active.
 * createEffectParams either evaluates the gradient straight on the object (drawShape, drawText)
 * or, in LAYER mode with non-real-time params, first renders it into an offscreen texture
 * (createLayerTexture) and then samples that onto the shape or masks it with the text
 * (drawTexturedShape, drawMaskedText). renderEffect draws the same gradient on a full quad and
 * returns it as a bitmap.
 */
package com.norvero.shapicalx.effects;

import android.graphics.Bitmap;
import android.util.Size;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.GradientXParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.GObjectName;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.enums.TargetMode;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.IndexedMesh;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.objects.TextObject;
import com.norvero.shapicalx.shader.ShaderManager;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.texture.Texture;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class GradientXEffect extends TransformEffect {
    /**
     * Each constant carries the defaults fed to the shader: complexity goes to u_Complexity, scale
     * to u_Scale and speed to u_Speed. An optional filler sets extra uniforms for that gradient.
     */
    public enum GXType {
        GX0(   15 , 1f, 20f, 0, new GradientPurpleParams()),
        GX1(   9  , 1f, 1, null         ),
        GX2(   0  ,0.5f, 2, null        ),
        GX3(   15  , 1f, 3, null        ),
        GX4(   3  , 1f, 4, null         ),
        GX5(   15  , 1f, 20f, 5, new GradientSunsetParams()),
        GX6(   0  ,8f, 6, null         ),
        GX7(   0  ,2f, 7, null         ),
        GX8(   0  , 4f,  8, null        );

        public int getDefaultComplexity() {
            return _defaultComplexity;
        }

        public float getDefaultScale() {
            return _defaultScale;
        }

        public ExtraParamsFiller getExtraGXParamsFiller() {
            return _extraGXParamsFiller;
        }

        public float getSpeed() {
            return _speed;
        }

        /**
         * Returns the value given at construction, which for every constant equals its position in
         * the list (GX0 is 0, GX8 is 8).
         */
        public int toInt() {
            return _value;
        }

        /**
         * Stays at 1 for constants built with the four-argument constructor, which never assigns
         * it; only GX0 and GX5 set 20.
         */
        private float _speed = 1f;
        private int _defaultComplexity;
        private float _defaultScale;
        private int _value;
        private ExtraParamsFiller _extraGXParamsFiller;

        GXType(int defaultComplexity, float defaultScale, int value, ExtraParamsFiller filler) {
            _defaultComplexity = defaultComplexity;
            _defaultScale = defaultScale;
            _value = value;
            _extraGXParamsFiller = filler;
        }

        GXType(int defaultComplexity, float defaultScale, float speed, int value, ExtraParamsFiller filler) {
            _defaultComplexity = defaultComplexity;
            _defaultScale = defaultScale;
            _value = value;
            _speed = speed;
            _extraGXParamsFiller = filler;
        }
    }

    private static final float[] palette = new float[] {
            0.459f, 0.224f, 0.914f,

            0.251f, 0.867f, 0.902f,

            0.219f, 0.224f, 0.713f,

            0.953f, 0.408f, 0.247f,

            0.894f, 0.239f, 0.713f,
    };

    private GXType type;
    private int complexity;
    private float time;
    private FillMode fillMode;
    private float thickness;
    private boolean useLayer;
    private Texture textureImage;
    private Point2f offset;
    private float hueOffset, satFactor, lightFactor;

    private GradientXParams gxParams;

    private TransformMatrix rotZMatrix = TransformMatrix.createIdentity();

    private Map<GXType, ShaderProgram> strokeShaders = new HashMap<>();
    private Map<GXType, ShaderProgram> solidShaders = new HashMap<>();
    private ShaderProgram textureStrokeShader;
    private ShaderProgram textureSolidShader;
    private ShaderProgram maskShader;

    /**
     * setUniforms calls this after the common uniforms so a gradient type can add its own; a null
     * filler adds nothing.
     */
    interface ExtraParamsFiller {
        void fill(ShaderProgram shader);
    }

    /**
     * Looks up every program once, so drawing only does map lookups. GX5 reuses the GX0 stroke and
     * solid programs and differs from GX0 only in its value and its filler.
     */
    public GradientXEffect(EditorController _host) {
        super(_host);

        ShaderManager shman = _host.getFileManager();

        ShaderProgram gx0_stroke = shman.getProgram(ShaderName.GX0_STROKE);
        ShaderProgram gx0_solid = shman.getProgram(ShaderName.GX0_SOLID);

        strokeShaders.put(GXType.GX0, gx0_stroke);
        strokeShaders.put(GXType.GX1, shman.getProgram(ShaderName.GX1_STROKE));
        strokeShaders.put(GXType.GX2, shman.getProgram(ShaderName.GX2_STROKE));
        strokeShaders.put(GXType.GX3, shman.getProgram(ShaderName.GX3_STROKE));
        strokeShaders.put(GXType.GX4, shman.getProgram(ShaderName.GX4_STROKE));
        strokeShaders.put(GXType.GX5, gx0_stroke);
        strokeShaders.put(GXType.GX6, shman.getProgram(ShaderName.GX6_STROKE));
        strokeShaders.put(GXType.GX7, shman.getProgram(ShaderName.GX7_STROKE));
        strokeShaders.put(GXType.GX8, shman.getProgram(ShaderName.GX8_STROKE));

        solidShaders.put(GXType.GX0, gx0_solid);
        solidShaders.put(GXType.GX1, shman.getProgram(ShaderName.GX1_SOLID));
        solidShaders.put(GXType.GX2, shman.getProgram(ShaderName.GX2_SOLID));
        solidShaders.put(GXType.GX3, shman.getProgram(ShaderName.GX3_SOLID));
        solidShaders.put(GXType.GX4, shman.getProgram(ShaderName.GX4_SOLID));
        solidShaders.put(GXType.GX5, gx0_solid);
        solidShaders.put(GXType.GX6, shman.getProgram(ShaderName.GX6_SOLID));
        solidShaders.put(GXType.GX7, shman.getProgram(ShaderName.GX7_SOLID));
        solidShaders.put(GXType.GX8, shman.getProgram(ShaderName.GX8_SOLID));

        textureSolidShader = shman.getProgram(ShaderName.GRADIENT_X_TEXTURE_SOLID);
        textureStrokeShader = shman.getProgram(ShaderName.GRADIENT_X_TEXTURE_STROKE);

        // Used only by drawMaskedText, which applies the text's alpha as a mask over the layer
        // texture.
        maskShader = shman.getProgram(ShaderName.ALPHA_MASK_APPLY_TO_TEXTURE_3D);
    }

    /**
     * Renders the gradient for the current type into a new 1920x1920 texture and returns it, and
     * createEffectParams deletes it unless it is stored in the params. Text and solid fills use
     * the default vertices, with text flipped vertically. Stroke fills on shapes use the alternate
     * vertex set at half scale. The FBO is released after drawing.
     */
    private Texture createLayerTexture(BaseObject object_) {
        boolean isSolid = (fillMode == FillMode.SOLID)
                || (object_.getObjectName() == GObjectName.TEXT);

        FboTarget renderTo = new FboTarget();
        Texture texture = new Texture(1920, 1920);
        renderTo.initialize();
        renderTo.attachTexture(texture);

        IndexedMesh rect = new IndexedMesh(isSolid?Utils.defVertices : Utils.defVertices1, Utils.indices);
        ShaderProgram shader = solidShaders.get(type);

        this.modelMatrix.reset();
        this.modelMatrix.scale(1920, 1920, 0);
        this.modelMatrix.translate(0.5f, 0.5f, 0);

        if (object_.getObjectName() == GObjectName.TEXT) {
            this.modelMatrix.scale(1, -1, 0);
        }
        else if (!isSolid) {
            this.modelMatrix.scale(0.5f, 0.5f, 0);
        }

        // Use custom projection matrix for this layer
        this.activeMatrix = TransformMatrix.ortho(0, 1920, 0, 1920, 0, 1);

        // Identity rotations and view give a flat, unrotated gradient here; the object's own
        // transform is applied later, when the texture is drawn onto it.
        rotZMatrix.reset();
        viewMatrix2.reset();
        xRotMatrix.reset();
        yRotMatrix.reset();
        zRotMatrix.reset();

        shader.use();
        // setUniforms uploads the ortho matrix now, so restoring activeMatrix below does not
        // change this draw. The 1920 scale factor cancels out inside the thickness formula.
        this.setUniforms(activeMatrix, shader, 1920);

        shader.setInt("u_UseMask", 0);

        // Reset projection matrix
        this.activeMatrix = viewMatrix;

        // Bind mesh attributes to the shader
        rect.setAttributes(shader);

        // Clear and draw the mesh into the texture
        renderTo.renderWith(new ClearAndDrawCallback(this, rect));

        renderTo.unbindTexture();
        renderTo.release();

        return texture;
    }

    /**
     * Uploads the shared matrices and the gradient fields, so applyParams must have run and the
     * matrices must already hold the object's transform. The scale factor multiplies and then
     * divides out, leaving thickness / max(screenWidth, screenHeight); for example 12 on a
     * 1080x1920 screen gives 12 / 1920 = 0.00625. The filler runs before u_Thickness and u_Offset
     * are set, so those two always end with these values.
     */
    private void setUniforms(TransformMatrix projM_, ShaderProgram shader, float scaleFactor_) {

        shader.setMatrix("u_ProjM", projM_);
        shader.setMatrix("u_ModelM", modelMatrix);
        shader.setMatrix("u_RotZM", rotZMatrix);
        shader.setMatrix("u_XRotM", xRotMatrix);
        shader.setMatrix("u_YRotM", yRotMatrix);
        shader.setMatrix("u_ZRotM", zRotMatrix);
        shader.setMatrix("u_ViewM", viewMatrix2);

        shader.setInt("u_Complexity", this.complexity);
        shader.setFloat("u_Time", this.time);
        shader.setFloat("u_Speed", this.type.getSpeed());
        shader.setFloat("u_Scale", this.type.getDefaultScale());
        shader.setFloat("u_HUEOffset", hueOffset);
        shader.setFloat("u_SatFactor", satFactor);
        shader.setFloat("u_LightFactor", lightFactor);

        float thickness = (this.thickness * scaleFactor_)
                / Math.max(DisplayConstants.screenWidth, DisplayConstants.screenHeight);
        thickness /= scaleFactor_;

        if (this.type.getExtraGXParamsFiller() != null) {
            this.type.getExtraGXParamsFiller().fill(shader);
        }

        shader.setFloat("u_Thickness", thickness);
        shader.setVec2("u_Offset", offset.x, offset.y);
    }

    /**
     * Draws a shape by sampling the precomputed gradient texture rather than evaluating the
     * gradient, using the texture program for the fill mode. Only stroke needs u_Thickness, which
     * is computed as in setUniforms.
     */
    private void drawTexturedShape(ShapeGObject shapeObj_, FboTarget renderTo_) {
        Position pos = shapeObj_.getPosition();

        shapeObj_.setFillMode(fillMode);

        ShaderProgram shader = (fillMode == FillMode.SOLID)? textureSolidShader : textureStrokeShader;

        shader.use();

        // setTransform fills modelMatrix and the rotation and view matrices that are uploaded
        // next, so it must run before them.
        this.setTransform(pos);

        shader.setMatrix("u_ProjM", projMatrix);
        shader.setMatrix("u_ModelM", modelMatrix);
        shader.setMatrix("u_XRotM", xRotMatrix);
        shader.setMatrix("u_YRotM", yRotMatrix);
        shader.setMatrix("u_ZRotM", zRotMatrix);
        shader.setMatrix("u_ViewM", viewMatrix2);
        shader.setTexture("u_Texture", 0, textureImage.getTextureId());

        if (fillMode == FillMode.STROKE) {
            float scaleFactor = shapeObj_.getPosition().s;

            float thickness = (this.thickness * scaleFactor)
                    / Math.max(DisplayConstants.screenWidth, DisplayConstants.screenHeight);
            thickness /= scaleFactor;

            shader.setFloat("u_Thickness", thickness);
        }

        shapeObj_.setAttributes(shader);

        renderTo_.renderAndResolve(this.createViewport(shapeObj_, pos.x, pos.y));
    }

    /**
     * Uses the text's glyph texture on unit 0 as an alpha mask over the gradient texture on unit
     * 1. Bounded text is sized from its scaled width and height. Unbounded text uses the position
     * scale and the scaled text height.
     */
    private void drawMaskedText(TextObject text_, FboTarget renderTo_) {
        Position pos = text_.getPosition();

        maskShader.use();

        maskShader.setMatrix("u_ProjM", projMatrix);
        maskShader.setTexture("u_Mask", 0, text_.getTextureId());
        maskShader.setTexture("u_Texture", 1, this.textureImage.getTextureId());

        float baseDim;
        int relDim;
        if (text_.isBounded()) {
            Size size = text_.getScaledSize();
            baseDim = size.getWidth();
            relDim = size.getHeight();
        } else {
            baseDim = pos.s;
            relDim = text_.getScaledHeight();
        }

        this.setTransform(baseDim, relDim, pos.rx, pos.ry, pos.r);

        maskShader.setMatrix("u_ModelM", modelMatrix);
        maskShader.setMatrix("u_XRotM", xRotMatrix);
        maskShader.setMatrix("u_YRotM", yRotMatrix);
        maskShader.setMatrix("u_ZRotM", zRotMatrix);
        maskShader.setMatrix("u_ViewM", viewMatrix2);

        text_.setAttributes(maskShader);

        renderTo_.renderAndResolve(this.createViewport(text_, pos.x, pos.y));
    }

    /**
     * Evaluates the gradient directly on the shape with the stroke or solid program for the
     * current type. u_UseMask is 0 because, unlike in drawText, no mask texture is bound.
     */
    private void drawShape(FboTarget renderTo_, ShapeGObject shapeObj_) {
        Position pos = shapeObj_.getPosition();

        shapeObj_.setFillMode(fillMode);

        ShaderProgram shader = (fillMode == FillMode.STROKE)?
                strokeShaders.get(type) : solidShaders.get(type);

        shader.use();
        // Transform goes before uniforms because setUniforms uploads the matrices that
        // setTransform fills; pos.s is passed as the thickness scale factor.
        this.setTransform(pos);
        this.setUniforms(projMatrix, shader, pos.s);

        shader.setInt("u_UseMask", 0);
        shapeObj_.setAttributes(shader);

        renderTo_.renderAndResolve(this.createViewport(shapeObj_, pos.x, pos.y));
    }

    /**
     * Text always uses the solid program, whatever the fill mode. The glyph texture is bound as
     * u_Mask, with u_UseMask 1 so the program reads it.
     */
    private void drawText(FboTarget renderTo_, TextObject textObj_) {
        Position pos = textObj_.getPosition();
        ShaderProgram shader = solidShaders.get(type);

        shader.use();

        shader.setTexture("u_Mask", 0, textObj_.getTextureId());
        shader.setInt("u_UseMask", 1);

        float baseDim;
        int relDim;
        if (textObj_.isBounded()) {
            Size size = textObj_.getScaledSize();
            baseDim = size.getWidth();
            relDim = size.getHeight();
        } else {
            baseDim = pos.s;
            relDim = textObj_.getScaledHeight();
        }

        this.setTransform(baseDim, relDim, pos.rx, pos.ry, pos.r);
        this.setUniforms(projMatrix, shader, pos.s);

        textObj_.setAttributes(shader);

        renderTo_.renderAndResolve(this.createViewport(textObj_, pos.x, pos.y));
    }

    /**
     * Produces a standalone bitmap of the current gradient: a quad scaled to activeWidth in both
     * directions, identity rotations, the solid program and the active projection. A scale factor
     * of 1 still leaves thickness / max screen dimension.
     */
    @Override
    protected Bitmap renderEffect(EffectParams params_)
    {
        applyParams(params_);

        IndexedMesh rect = new IndexedMesh(Utils.vertices, Utils.indices);

        // Use effect shader
        ShaderProgram shader = solidShaders.get(type);

        FboTarget renderTo = renderer.obtainLayerTarget();

        this.modelMatrix.reset();
        this.modelMatrix.scale(activeWidth, activeWidth, 1);

        rotZMatrix.reset();
        viewMatrix2.reset();
        xRotMatrix.reset();
        yRotMatrix.reset();
        zRotMatrix.reset();

        shader.use();
        this.setUniforms(activeMatrix, shader, 1);

        shader.setInt("u_UseMask", 0);

        // Bind mesh attributes to the shader
        rect.setAttributes(shader);

        renderTo.renderWith(rect);
        renderer.markFree(renderTo);

        return renderTo.toBitmap();
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.GRADIENT_X_FILL;
    }

    /**
     * Returns a layer target holding the object drawn with the gradient. Object names other than
     * SHAPE and TEXT match neither switch and leave the target undrawn.
     */
    @Override
    public FboTarget createEffectParams(Object _object) {
        FboTarget renderTo = renderer.obtainLayerTarget();

        // Only non-real-time params in LAYER mode take the texture path. Real-time params, or any
        // other target mode, take the direct per-fragment path below.
        if ((!useLayer) && (targetMode == TargetMode.LAYER)) {
            if (textureImage == null) {
                if (!useLayer) {
                    // applyParams reloads textureImage from the params. The texture is therefore
                    // kept across calls only when stored there, which happens only while enabled;
                    // otherwise it is deleted below once drawn.
                    textureImage = createLayerTexture((BaseObject)_object);

                    if (enabled) {
                        gxParams.setTexture(textureImage);
                    }
                }
            }

            switch (((BaseObject) _object).getObjectName()) {
                case SHAPE:
                    drawTexturedShape((ShapeGObject) _object, renderTo);
                    break;
                case TEXT:
                    drawMaskedText((TextObject) _object, renderTo);
                    break;
            }
            if (gxParams.getTexture() != textureImage) {
                textureImage.deleteTexture();
                textureImage = null;
            }
        }
        else { // Draw the gradient directly onto the object
            switch (((BaseObject) _object).getObjectName()) {
                case SHAPE:
                    drawShape(renderTo, (ShapeGObject) _object);
                    break;
                case TEXT:
                    drawText(renderTo, (TextObject) _object);
                    break;
            }
        }

        return renderTo;
    }

    @Override
    public int getIconResource() {
        return 0;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public EffectTarget getTarget() {
        return EffectTarget.OBJECT;
    }

    @Override
    public void disposeParams(EffectParams params_) {
        super.disposeParams(params_);
    }

    /**
     * Copies everything from the params into the fields read by setUniforms and the draw methods,
     * so it must run before any drawing. Complexity comes from the type's default, not from the
     * params. Time is baseTime + time * 8, so baseTime 2 and time 0.5 give u_Time 6. textureImage
     * is replaced on every call by whatever the params hold.
     */
    @Override
    public void applyParams(EffectParams params_) {
        this.gxParams = (GradientXParams)params_;
        this.hueOffset = gxParams.getHueOffset();
        this.satFactor = gxParams.getSaturationFactor();
        this.lightFactor = gxParams.getLightnessFactor();
        this.type = gxParams.getGxType();
        this.complexity = type.getDefaultComplexity();
        this.time = gxParams.getBaseTime() + gxParams.getTime() * 8;
        this.fillMode = gxParams.getFillMode();
        this.thickness = gxParams.getLineThickness();
        // isRealTime maps to useLayer; when true, createEffectParams draws the gradient directly.
        this.useLayer = gxParams.isRealTime();
        this.textureImage = gxParams.getTexture();
        this.offset = gxParams.getOffset();
    }

    @Override
    public int getSortOrder() {
        return 0;
    }
}

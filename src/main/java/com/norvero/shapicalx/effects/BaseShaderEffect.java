/*
 * Shared render helpers for shader-based effects. Each helper loads its shader's uniforms, sets
 * the inherited model matrix and draws a quad, shape or text mesh into a destination FboTarget.
 * The blur helpers ping-pong between two targets, using one as scratch and leaving the result in
 * the other. Their viewport flag chooses the active area (activeMatrix, activeWidth, activeHeight)
 * or the full buffer (projMatrix2, width, height). copyPass, blurPass, both blur loops and
 * drawColorPass reset modelMatrix before use, while drawTexturePass uses whatever the caller left
 * in it. bufferA and bufferB are handed off through getResourceBase, which also clears both
 * fields.
 */
package com.norvero.shapicalx.effects;

import android.util.Size;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.data.RGB;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.interfaces.Drawable2;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.IndexedMesh;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.objects.TextObject;
import com.norvero.shapicalx.resources.FBOResource;
import com.norvero.shapicalx.resources.base.CompoundResource;
import com.norvero.shapicalx.resources.base.ResourceBase;
import com.norvero.shapicalx.shader.ShaderManager;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

public abstract class BaseShaderEffect extends TransformEffect {
    /**
     * Scratch and result targets for subclasses. getResourceBase hands both off and sets these
     * fields to null.
     */
    protected FboTarget bufferA;
    protected FboTarget bufferB;

    protected ShaderProgram boxBlurShader;
    protected ShaderProgram drawShader;
    protected ShaderProgram fastBlurShader;

    protected ShaderProgram alphaFillShader;
    protected ShaderProgram alphaMaskDrawShader;
    protected ShaderProgram alphaMaskDraw3DShader;
    protected ShaderProgram oneComponentFastBlurShader;

    protected IndexedMesh quad = new IndexedMesh(Utils.vertices,
            Utils.indices, Utils.texCoords);

    protected int width;
    protected int height;

    protected FillMode fillMode;
    protected float strokeThickness;

    protected ShaderProgram strokeShader;
    protected ShaderProgram solidShader;

    /**
     * Projection for full-buffer passes, paired with width and height. It must be set before
     * copyPass, blurPass or a non-viewport blur.
     */
    protected TransformMatrix projMatrix2;

    /**
     * Supplies the scale used for stroke thickness and for the width of unbounded text; it is
     * separate from the drawn objects' own positions.
     */
    protected Position position = new Position();
    protected BaseObject shapeObject;

    /**
     * Every shader program is looked up once from the editor's shader manager and reused for all
     * passes.
     */
    public BaseShaderEffect(EditorController editor) {
        super(editor);
        ShaderManager manager = editor.getFileManager();
        boxBlurShader = manager.getProgram(ShaderName.BOX_BLUR);
        drawShader = manager.getProgram(ShaderName.DRAW);
        fastBlurShader = manager.getProgram(ShaderName.FAST_BLUR);
        alphaFillShader = manager.getProgram(ShaderName.ALPHA_FILL);
        alphaMaskDrawShader = manager.getProgram(ShaderName.ALPHA_MASK_DRAW);
        alphaMaskDraw3DShader = manager.getProgram(ShaderName.ALPHA_MASK_DRAW_3D);
        oneComponentFastBlurShader = manager.getProgram(ShaderName.ONE_COMPONENT_FAST_BLUR);

        strokeShader = manager.getProgram(ShaderName.STROKE_MODE);
        solidShader = manager.getProgram(ShaderName.SOLID_MODE);
    }

    /**
     * shapeObject must be a ShapeGObject. The fill mode picks the stroke or solid program, and the
     * two flags select one of four FboTarget draw calls.
     */
    protected void drawShape(FboTarget dst, RGB color, boolean blend, boolean resolve) {
        ShaderProgram program = fillMode == FillMode.STROKE? strokeShader : solidShader;
        ShapeGObject shape = (ShapeGObject)shapeObject;
        shape.setFillMode(fillMode);
        setTransform(shape.getPosition());

        program.use();
        program.setMatrix("u_ProjM", projMatrix);
        program.setMatrix("u_ModelM", modelMatrix);
        program.setMatrix("u_XRotM", xRotMatrix);
        program.setMatrix("u_YRotM", yRotMatrix);
        program.setMatrix("u_ZRotM", zRotMatrix);
        program.setMatrix("u_ViewM", viewMatrix2);

        if (fillMode == FillMode.STROKE) {
            // Thickness relative to the larger screen side.
            float scale = strokeThickness * position.s
                    / Math.max(DisplayConstants.screenWidth, DisplayConstants.screenHeight);
            // The position.s factors cancel, so u_Thickness equals strokeThickness over the larger
            // screen side; for example, 20 on a 1080 by 1920 screen gives about 0.0104.
            program.setFloat("u_Thickness", scale / position.s);
        }

        program.setVec4("u_Color", color.r, color.g, color.blue, 1.0f);

        shape.setAttributes(program);

        Drawable2 command = createViewport(shape, position.x, position.y);
        // resolve with blend uses renderAndResolve, resolve alone uses renderAndResolveViewport,
        // blend alone uses renderWith, and neither uses renderDirect.
        if (resolve) {
            if (blend) {
                dst.renderAndResolve(command);
            }
            else {
                dst.renderAndResolveViewport(command);
            }
        }
        else {
            if (blend) {
                dst.renderWith(command);
            }
            else {
                dst.renderDirect(command);
            }
        }
    }

    /**
     * Full-buffer copy of src into dst through the alpha-fill shader, using projMatrix2 and a
     * width by height quad.
     */
    protected void copyPass(FboTarget src, FboTarget dst) {
        modelMatrix.reset();
        modelMatrix.scale(width, height, 1.0f);
        alphaFillShader.use();
        alphaFillShader.setMatrix("u_ProjM", projMatrix2);
        alphaFillShader.setMatrix("u_ModelM", modelMatrix);
        alphaFillShader.setTexture("u_Texture", 0, src.getTextureId());

        quad.setAttributes(alphaFillShader);
        dst.renderWith(quad);
    }

    protected void blurPass(FboTarget src, FboTarget dst, float range, float radius) {
        modelMatrix.reset();
        modelMatrix.scale(width, height, 1.0f);
        boxBlurShader.use();
        boxBlurShader.setMatrix("u_ProjM", projMatrix2);
        boxBlurShader.setMatrix("u_ModelM", modelMatrix);
        boxBlurShader.setTexture("u_Texture", 0, src.getTextureId());
        // One texel in each axis; for example, 1 / 1000 = 0.001 for a buffer 1000 pixels wide.
        boxBlurShader.setVec2("u_Offset", 1f / (float)width, 1f / (float)height);
        boxBlurShader.setFloat("u_PointRange", range);
        boxBlurShader.setFloat("u_Jump", radius);
        boxBlurShader.setInt("u_AddSrc", 1);
        quad.setAttributes(boxBlurShader);
        dst.renderWith(quad);
    }

    /**
     * Blurs the texture already in dst, using src as scratch that gets overwritten. Zero or fewer
     * passes draw nothing and leave dst unchanged, and every pass uses maxRadius as its offset.
     */
    protected void blurPasses(FboTarget src, FboTarget dst, int passes, float maxRadius,
                              boolean viewport, boolean oneComponent) {
        TransformMatrix matrix = viewport? activeMatrix : projMatrix2;
        int effectWidth = viewport? activeWidth : width;
        int effectHeight = viewport? activeHeight : height;

        // Reading starts from dst, not src.
        int srcId = dst.getTextureId();

        ShaderProgram efProgram = oneComponent? oneComponentFastBlurShader : fastBlurShader;
        modelMatrix.reset();
        modelMatrix.scale(effectWidth, effectHeight, 1.0f);
        efProgram.use();
        efProgram.setMatrix("u_ProjM", matrix);
        efProgram.setMatrix("u_ModelM", modelMatrix);
        efProgram.setVec2("u_Size", (float)effectWidth, (float)effectHeight);
        efProgram.setInt("u_Type", 0);
        quad.setAttributes(efProgram);

        // Vertical pass into src, then horizontal pass back into dst.
        for (int i = 0; i < passes; ++i) {
            efProgram.setVec2("u_Direction", 0, maxRadius);
            efProgram.setTexture("u_Texture", 0, srcId);
            src.renderWith(quad);

            srcId = src.getTextureId();

            efProgram.setVec2("u_Direction", maxRadius, 0);
            efProgram.setTexture("u_Texture", 0, srcId);
            dst.renderWith(quad);

            srcId = dst.getTextureId();
        }
    }

    /**
     * Draws src's alpha as a mask filled with mark at full alpha, translated by x and y and scaled
     * to the active area. blend picks renderWith over renderDirect.
     */
    protected void drawColorPass(FboTarget src, FboTarget dst, RGB mark, boolean blend,
                                 float x, float y)
    {
        modelMatrix.reset();
        modelMatrix.translate(x, y, 0.0f);
        modelMatrix.scale(activeWidth, activeHeight, 1.0f);

        alphaMaskDrawShader.use();
        alphaMaskDrawShader.setMatrix("u_ProjM", activeMatrix);
        alphaMaskDrawShader.setMatrix("u_ModelM", modelMatrix);
        alphaMaskDrawShader.setTexture("u_Texture", 0, src.getTextureId());
        alphaMaskDrawShader.setVec3("u_Color", mark.r, mark.g, mark.blue);
        alphaMaskDrawShader.setFloat("u_Alpha", 1.0f);

        quad.setAttributes(alphaMaskDrawShader);
        if (blend) {
            dst.renderWith(quad);
        }
        else {
            dst.renderDirect(quad);
        }
    }

    /**
     * Does not touch modelMatrix, so the caller must set it for this draw first.
     */
    protected void drawTexturePass(FboTarget src, FboTarget dst,
                                   TransformMatrix projectionMatrix, boolean blend)
    {
        drawShader.use();
        drawShader.setMatrix("u_ProjM", projectionMatrix);
        drawShader.setMatrix("u_ModelM", modelMatrix);
        drawShader.setTexture("u_Texture", 0, src.getTextureId());

        quad.setAttributes(drawShader);
        if (blend) {
            dst.renderWith(quad);
        }
        else {
            dst.renderDirect(quad);
        }
    }

    /**
     * shapeObject must be a TextObject. The local position is the text's own, while this.position
     * supplies the width of unbounded text.
     */
    protected void drawShapeObject(FboTarget dst, RGB mark, boolean blend, boolean resolve) {
        TextObject text = (TextObject)shapeObject;
        Position position = text.getPosition();

        alphaMaskDraw3DShader.use();
        alphaMaskDraw3DShader.setMatrix("u_ProjM", projMatrix);
        alphaMaskDraw3DShader.setVec3("u_Color", mark.r, mark.g, mark.blue);
        alphaMaskDraw3DShader.setFloat("u_Alpha", 1.0f);
        alphaMaskDraw3DShader.setTexture("u_Texture", 0, text.getTextureId());

        float scaleX, scaleY;
        // Unbounded text takes its width from this.position.s and its height from the text.
        // Bounded text uses its scaled texture size for both.
        if (!text.isBounded()) {
            scaleX = this.position.s;
            scaleY = text.getScaledHeight();
        }
        else {
            Size textureSize = text.getScaledSize();
            scaleX = textureSize.getWidth();
            scaleY = textureSize.getHeight();
        }
        setTransform(scaleX, scaleY, position.rx, position.ry, position.r);
        alphaMaskDraw3DShader.setMatrix("u_ModelM", modelMatrix);
        alphaMaskDraw3DShader.setMatrix("u_XRotM", xRotMatrix);
        alphaMaskDraw3DShader.setMatrix("u_YRotM", yRotMatrix);
        alphaMaskDraw3DShader.setMatrix("u_ZRotM", zRotMatrix);
        alphaMaskDraw3DShader.setMatrix("u_ViewM", viewMatrix2);

        text.setAttributes(alphaMaskDraw3DShader);

        // Uses the same four-way choice of draw call as drawShape.
        Drawable2 command = createViewport(text, position.x, position.y);
        if (resolve) {
            if (blend) {
                dst.renderAndResolve(command);
            }
            else {
                dst.renderAndResolveViewport(command);
            }
        }
        else {
            if (blend) {
                dst.renderWith(command);
            }
            else {
                dst.renderDirect(command);
            }
        }
    }

    /**
     * Works like blurPasses, but the offset shrinks after each pass. Zero or fewer steps return
     * before any uniform is set, which also keeps the division below from using zero.
     */
    protected void boxBlurPasses(FboTarget src, FboTarget dst, int steps, float maxRadius,
                                 boolean viewport, boolean oneMember)
    {
        if (steps <= 0) {
            return;
        }

        TransformMatrix matrix = viewport? activeMatrix : projMatrix2;
        int effectWidth = viewport? activeWidth : width;
        int effectHeight = viewport? activeHeight : height;

        int srcId = dst.getTextureId();

        ShaderProgram efProgram = oneMember? oneComponentFastBlurShader : fastBlurShader;
        modelMatrix.reset();
        modelMatrix.scale(effectWidth, effectHeight, 1.0f);
        efProgram.use();
        efProgram.setMatrix("u_ProjM", matrix);
        efProgram.setMatrix("u_ModelM", modelMatrix);
        efProgram.setVec2("u_Size", (float)effectWidth, (float)effectHeight);
        efProgram.setInt("u_Type", 0);
        quad.setAttributes(efProgram);

        // The radius shrinks linearly with every pass.
        float stepwiseValue = (maxRadius - 1f) / (float)steps;
        // For example, maxRadius 5 with 4 steps gives a decrement of 1, so the passes use 5, 4, 3
        // and 2. The decrement comes after each pass, so 1 itself is never used.
        for (int i = 0; i < steps; ++i) {
            efProgram.setVec2("u_Direction", 0, maxRadius);
            efProgram.setTexture("u_Texture", 0, srcId);
            src.renderWith(quad);

            srcId = src.getTextureId();

            efProgram.setVec2("u_Direction", maxRadius, 0);
            efProgram.setTexture("u_Texture", 0, srcId);
            dst.renderWith(quad);

            srcId = dst.getTextureId();
            maxRadius -= stepwiseValue;
        }
    }

    @Override
    public ResourceBase getResourceBase() {
        // Each buffer is wrapped in an FBOResource inside one CompoundResource. The fields are
        // then cleared so this effect no longer refers to them.
        CompoundResource result = new CompoundResource();
        result.addResource(new FBOResource(bufferA));
        result.addResource(new FBOResource(bufferB));

        bufferA = null;
        bufferB = null;
        return result;
    }
}

/*
 * Fills a shape or text object with a two-colour linear or radial gradient, and also renders a
 * standalone preview of the gradient as a bitmap. applyParams copies colours, gradient type, fill
 * mode, stroke thickness and both pairs of end points into fields that every draw path reads, so
 * it must run before any drawing. createEffectParams picks a path by object kind: shapes go
 * through drawShape, text goes through drawText, and anything else gets a cleared transparent
 * target. Each path selects a program, fills the inherited transform matrices, uploads the
 * uniforms and renders into a layer target obtained from the renderer.
 */
package com.norvero.shapicalx.effects;

import android.graphics.Bitmap;
import android.util.Size;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.data.RGB;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.GradientFillParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.GradientType;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.IndexedMesh;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.objects.TextObject;
import com.norvero.shapicalx.shader.ShaderManager;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

public class GradientFillEffect extends TransformEffect {

    /**
     * Set by applyParams; its ordinal is sent as u_GType, so the shader's numbering of gradient
     * types follows the enum order.
     */
    private GradientType gradientType;
    private FillMode fillMode;
    private RGB color1;
    private RGB color2;
    /**
     * Linear and radial end points are kept separately, and the draw paths pick one pair according
     * to gradientType.
     */
    private Point2f linearStart;
    private Point2f linearEnd;
    private Point2f radialStart;
    private Point2f radialEnd;
    private float thickness;

    /**
     * The programs are fetched once in the constructor: shapeShader for solid shapes and the
     * preview, strokeShader for stroked shapes, and maskedShader for text.
     */
    private ShaderProgram shapeShader;
    private ShaderProgram strokeShader;

    private ShaderProgram maskedShader;

    public GradientFillEffect(EditorController controller) {
        super(controller);
        ShaderManager manager = controller.getFileManager();
        shapeShader = manager.getProgram(ShaderName.SHAPE_GRADIENT_FILL);
        strokeShader = manager.getProgram(ShaderName.STROKE_GRADIENT_FILL);
        maskedShader = manager.getProgram(ShaderName.GRADIENT_FILL_MASKED);
    }

    /**
     * Uploads the inherited transform matrices and the gradient uniforms, so setTransform must
     * already have filled those matrices and p must be the program in use, since GL uniform calls
     * act on the current program.
     */
    private void applyGradientUniforms(TransformMatrix projection, ShaderProgram p, BaseObject shape) {
        p.setMatrix("u_ProjM", projection);
        p.setMatrix("u_ModelM", modelMatrix);
        p.setMatrix("u_XRotM", xRotMatrix);
        p.setMatrix("u_YRotM", yRotMatrix);
        p.setMatrix("u_ZRotM", zRotMatrix);
        p.setMatrix("u_ViewM", viewMatrix2);
        p.setInt("u_GType", gradientType.ordinal());
        p.setVec4("u_Color1", color1.r, color1.g, color1.blue, 1f);
        p.setVec4("u_Color2", color2.r, color2.g, color2.blue, 1f);
        if (fillMode == FillMode.STROKE) {
            float scale = shape.getPosition().s;
            // scale multiplies and then divides, so the value sent is thickness over the larger
            // screen side: a thickness of 20 on a 1080x1920 screen gives 20/1920, about 0.0104.
            p.setFloat("u_Thickness", (thickness * scale / Math.max(DisplayConstants.screenWidth,
                    DisplayConstants.screenHeight)) / scale);
        }
        boolean linear = gradientType == GradientType.LINEAR;
        Point2f start = linear ? linearStart : radialStart;
        Point2f end = linear ? linearEnd : radialEnd;
        // When the radial start and end share a y within 0.001, start.y is raised by 0.001 on the
        // point object itself; for example, both at 0.5 become 0.501 and 0.5.
        if (!linear && Math.abs(start.y - end.y) < 0.001)
            start.y += 0.001;
        p.setVec2("u_GStart", start.x, start.y);
        p.setVec2("u_GEnd", end.x, end.y);
        shape.setAttributes(p);
    }

    private void drawShape(ShapeGObject shape, FboTarget fbo) {
        // Stroke mode needs the stroke program; any other mode uses the shape program.
        ShaderProgram p = fillMode == FillMode.STROKE ? strokeShader : shapeShader;
        Position pos = shape.getPosition();
        p.use();
        shape.setFillMode(fillMode);
        setTransform(shape.getPosition());
        applyGradientUniforms(projMatrix, p, shape);
        fbo.renderAndResolve(createViewport(shape, pos.x, pos.y));
    }

    private void drawText(TextObject text, FboTarget fbo) {
        maskedShader.use();
        maskedShader.setMatrix("u_ProjM", projMatrix);
        maskedShader.setInt("u_GType", gradientType.ordinal());
        maskedShader.setVec4("u_Color1", color1.r, color1.g, color1.blue, 1f);
        maskedShader.setVec4("u_Color2", color2.r, color2.g, color2.blue, 1f);
        // The text's texture is bound on unit 0 as the u_Mask sampler.
        maskedShader.setTexture("u_Mask", 0, text.getTextureId());
        Position pos = text.getPosition();

        float width;
        float height;
        // Bounded text uses its scaled box, and otherwise pos.s is used as the width and the
        // scaled text height as the height.
        if (text.isBounded()) {
            Size size = text.getScaledSize();
            width = size.getWidth();
            height = size.getHeight();
        } else {
            width = pos.s;
            height = text.getScaledHeight();
        }

        setTransform(width, height, pos.rx, pos.ry, pos.r);
        float xF = 1f;
        float yF = 1f;
        // The shorter side is divided by the longer, so the larger factor stays 1: a width of 200
        // and a height of 50 give xF 1 and yF 0.25, and equal sides keep both at 1.
        if (width > height)
            yF = height / width;
        else
            xF = width / height;
        maskedShader.setFloat("u_XF", xF);
        maskedShader.setFloat("u_YF", yF);

        maskedShader.setMatrix("u_ModelM", modelMatrix);
        maskedShader.setMatrix("u_XRotM", xRotMatrix);
        maskedShader.setMatrix("u_YRotM", yRotMatrix);
        maskedShader.setMatrix("u_ZRotM", zRotMatrix);
        maskedShader.setMatrix("u_ViewM", viewMatrix2);

        boolean linear = gradientType == GradientType.LINEAR;
        Point2f start = linear ? linearStart : radialStart;
        Point2f end = linear ? linearEnd : radialEnd;
        if (!linear && Math.abs(start.y - end.y) < 0.001)
            start.y += 0.001;
        maskedShader.setVec2("u_GStart", start.x, start.y);
        maskedShader.setVec2("u_GEnd", end.x, end.y);

        text.setAttributes(maskedShader);

        fbo.renderWith(createViewport(text, pos.x, pos.y));
    }

    @Override
    protected Bitmap renderEffect(EffectParams params) {
        applyParams(params);
        // The preview always draws solid, whatever fill mode the params hold, so the stroke
        // thickness branch is skipped.
        fillMode = FillMode.SOLID;
        IndexedMesh mesh = new IndexedMesh(Utils.defVertices, Utils.indices);
        FboTarget fbo = renderer.obtainLayerTarget();

        modelMatrix.reset();
        // Translates to the centre of the active area and scales both axes by activeWidth, then
        // resets the view and rotation matrices so that no object transform is applied.
        modelMatrix.translate(activeWidth / 2f, activeHeight / 2f, 0f);
        modelMatrix.scale(activeWidth, activeWidth, 1f);
        viewMatrix2.reset();
        xRotMatrix.reset();
        yRotMatrix.reset();
        zRotMatrix.reset();

        shapeShader.use();
        // activeMatrix is passed as the projection here, where the object draws use projMatrix.
        applyGradientUniforms(activeMatrix, shapeShader, mesh);
        fbo.renderWith(mesh);

        renderer.markFree(fbo);

        return fbo.toBitmap();
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.GRADIENT_FILL;
    }

    @Override
    public int getIconResource() {
        return 0;
    }

    @Override
    public EffectTarget getTarget() {
        return EffectTarget.OBJECT;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public FboTarget createEffectParams(Object src) {
        // Every branch returns this target, cleared to transparent when the source is not a shape
        // or text object.
        FboTarget fbo = renderer.obtainLayerTarget();
        if (!(src instanceof BaseObject)) {
            fbo.clearWithColor(0, 0, 0, 0);
            return fbo;
        }
        switch (((BaseObject) src).getObjectName()) {
            case SHAPE:
                drawShape((ShapeGObject) src, fbo);
                return fbo;
            case TEXT:
                drawText((TextObject) src, fbo);
                return fbo;
            default:
                fbo.clearWithColor(0, 0, 0, 0);
                return fbo;
        }
    }

    @Override
    public void applyParams(EffectParams params) {
        // The cast throws ClassCastException if params is not a GradientFillParams.
        GradientFillParams gradientParams = (GradientFillParams) params;
        color1 = gradientParams.getGradientColor1();
        color2 = gradientParams.getGradientColor2();
        gradientType = gradientParams.getGradientType();
        fillMode = gradientParams.getFillMode();
        thickness = gradientParams.getLineThickness();
        linearStart = gradientParams.getStartPoint(GradientType.LINEAR);
        linearEnd = gradientParams.getEndPoint(GradientType.LINEAR);
        radialStart = gradientParams.getStartPoint(GradientType.RADIAL);
        radialEnd = gradientParams.getEndPoint(GradientType.RADIAL);
    }
}

/*
 * Paints a shape or text object in one flat color into an offscreen render target, as a per-object
 * effect. applyParams stores the color, line thickness and fill mode, and createEffectParams later
 * reads them. Shapes go through a stroke or solid shader into a multisampled target. Text is drawn
 * from its texture through an alpha-mask shader into a layer target. Any other input yields a
 * transparent layer. Both drawing paths first build the model, view and rotation matrices through
 * the inherited setTransform, then place the object with a viewport centered on its position.
 */
package com.norvero.shapicalx.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Size;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.data.RGB;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.FillParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.objects.TextObject;
import com.norvero.shapicalx.shader.ShaderManager;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.utils.DisplayConstants;

public class FillEffect extends TransformEffect {
    //  base
    private RGB color = new RGB();

    /**
     * Null until applyParams runs; a null mode draws shapes with the solid shader, because only
     * STROKE selects the line shader.
     */
    private FillMode fillMode;
    /**
     * Used only when the mode is STROKE, where it becomes the u_Thickness uniform.
     */
    private float thickness;

    //  tools
    private EditorController owner;

    //    shaders
    private ShaderProgram shader2DColor, shader2DLine, shader2DText;

    public FillEffect(EditorController owner) {
        super(owner);
        this.owner = owner;

        ShaderManager sm = owner.getFileManager();
        shader2DLine = sm.getProgram(ShaderName.STROKE_MODE);
        shader2DColor = sm.getProgram(ShaderName.SOLID_MODE);
        shader2DText = sm.getProgram(ShaderName.ALPHA_MASK_DRAW_3D);
    }

    //  internal methods
    private void applyUniforms(ShaderProgram shader, BaseObject object) {
        shader.setMatrix("u_ProjM", projMatrix);
        shader.setMatrix("u_ModelM", modelMatrix);
        shader.setMatrix("u_XRotM", xRotMatrix);
        shader.setMatrix("u_YRotM", yRotMatrix);
        shader.setMatrix("u_ZRotM", zRotMatrix);
        shader.setMatrix("u_ViewM", viewMatrix2);

        shader.setVec4("u_Color", color.r, color.g, color.blue, 1f);

        // The object scale is multiplied in and divided back out, so the uniform is thickness
        // divided by the larger screen side. For example, thickness 12 on a 1080 by 2400 screen
        // gives 12 / 2400 = 0.005 at any nonzero scale.
        if (fillMode == FillMode.STROKE) {
            float scale = object.getPosition().s;
            float realWidth = thickness * scale;
            float shaderWidth = realWidth / Math.max(DisplayConstants.screenWidth, DisplayConstants.screenHeight);
            float normalizedWidth = shaderWidth / scale;
            shader.setFloat("u_Thickness", normalizedWidth);
        }
        object.setAttributes(shader);
    }

    private void drawShape(ShapeGObject object, FboTarget target) {
        Position pos = object.getPosition();
        object.setFillMode(fillMode);

        ShaderProgram shader = fillMode == FillMode.STROKE ? shader2DLine : shader2DColor;
        shader.use();

        // Only the uniform scale pos.s enters the model matrix; translation comes from the
        // viewport centered at pos.x, pos.y that createViewport builds.
        setTransform(object.getPosition());
        applyUniforms(shader, object);
        // renderAndResolve pairs with the multisampled target that createEffectParams obtains for
        // shapes, while text uses renderWith on a plain layer target.
        target.renderAndResolve(createViewport(object, pos.x, pos.y));
    }

    private void drawText(TextObject object, FboTarget target) {
        Position pos = object.getPosition();

        shader2DText.use();
        shader2DText.setMatrix("u_ProjM", projMatrix);
        shader2DText.setVec3("u_Color", color.r, color.g, color.blue);
        shader2DText.setFloat("u_Alpha", 1f);
        shader2DText.setTexture("u_Texture", 0, object.getTextureId());

        float scaleX, scaleY;
        // Bounded text is stretched to its scaled box on both axes; unbounded text uses the
        // position scale horizontally and the text's scaled height vertically.
        if (object.isBounded()) {
            Size size = object.getScaledSize();
            scaleX = size.getWidth();
            scaleY = size.getHeight();
        } else {
            scaleX = pos.s;
            scaleY = object.getScaledHeight();
        }
        setTransform(scaleX, scaleY, pos.rx, pos.ry, pos.r);
        shader2DText.setMatrix("u_ModelM", modelMatrix);
        shader2DText.setMatrix("u_XRotM", xRotMatrix);
        shader2DText.setMatrix("u_YRotM", yRotMatrix);
        shader2DText.setMatrix("u_ZRotM", zRotMatrix);
        shader2DText.setMatrix("u_ViewM", viewMatrix2);

        object.setAttributes(shader2DText);

        target.renderWith(createViewport(object, pos.x, pos.y));
    }

    @Override
    protected Bitmap renderEffect(EffectParams wrapper) {
        FillParams params = (FillParams) wrapper;
        // Ignores the stored state and fills a bitmap of the current active size with the params
        // color through a Canvas, giving a plain ARGB_8888 swatch.
        Bitmap bitmap = Bitmap.createBitmap(activeWidth, activeHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(params.getColor().toColor());
        return bitmap;
    }


    @Override
    public EffectName getEffectName() {
        return EffectName.FILL;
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
    public FboTarget createEffectParams(Object rawObject) {
        FboTarget target;

        // A non-BaseObject input, or an object that is neither SHAPE nor TEXT, gets a layer target
        // cleared to fully transparent black, so callers always receive a target.
        if (rawObject instanceof BaseObject) {
            BaseObject object = (BaseObject) rawObject;
            switch (object.getObjectName()) {
                case SHAPE:
                    target = renderer.obtainMultisampled();
                    this.drawShape((ShapeGObject) object, target);
                    break;
                case TEXT:
                    target = renderer.obtainLayerTarget();
                    this.drawText((TextObject) object, target);
                    break;
                default:
                    target = renderer.obtainLayerTarget();
                    target.clearWithColor(0f, 0f, 0f, 0f);
            }
        } else {
            target = renderer.obtainLayerTarget();
            target.clearWithColor(0f, 0f, 0f, 0f);
        }
        return target;
    }

    @Override
    public void applyParams(EffectParams wrapper) {
        FillParams params = (FillParams) wrapper;

        // Must run before createEffectParams, since the draw methods read only these three fields
        // and not the params themselves.
        color.set(params.getColor());
        thickness = params.getLineThickness();
        fillMode = params.getFillMode();
    }
}

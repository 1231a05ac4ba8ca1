/*
 * Plays a one-shot transition that fades the cover-fit background and grows a white shape outline
 * from its on-screen size to a target size, then requests the EDIT_SHAPE screen. The constructor
 * fetches both shaders and scales the blur image so it covers the view. Each frame, getLayoutRes
 * interpolates position, size and stroke thickness by elapsed time. It then draws the background
 * through drawImage and the outline into the FBO target, and returns that target's texture. The
 * first frame after animationStarted is set starts the clock and asks for the current screen to be
 * removed. setup schedules ChooseObjectTask on the GL thread to release the target.
 */
package com.norvero.shapicalx.panels;

import android.opengl.GLES31;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.layers.LayerController;
import com.norvero.shapicalx.objects.IndexedMesh;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PlaygroundName;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.utils.BrushResources;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

public class ChooseObjectAnimation extends EffectPanelController {

    /**
     * Package-private so ChooseObjectTask can release it.
     */
    FboTarget renderer;
    private ShaderProgram strokeShader, alphaShader;

    private ShapeGObject shapeObject;
    private float shapeX, shapeY, shapeSize;
    /**
     * targetX is the drawn size the shape reaches at the end, and targetScale is the final stroke
     * thickness; both are interpolation end points.
     */
    private float targetX, targetScale;
    /**
     * currentScale is the shape's drawn size for this frame and starts at shapeSize. startScale is
     * the starting stroke thickness.
     */
    private float currentScale, startScale, thickness;
    private Point2f imageOffset;
    private TransformMatrix modelMatrix = TransformMatrix.createIdentity();
    private TransformMatrix projectionMatrix;

    private IndexedMesh quadNormal = new IndexedMesh(Utils.vertices,
            Utils.indices, Utils.texCoords);
    private IndexedMesh quadInverted = new IndexedMesh(Utils.vertices,
            Utils.indices, Utils.texCoordsInv);

    private long startTime;

    private boolean animationStarted = false;
    private float offsetX, offsetY;
    private int originalOrientation;
    private float imageWidth, imageHeight;
    private int viewWidth;
    private int viewHeight;

    public ChooseObjectAnimation(EditorController host, Bundle savedState) {
        super(host, savedState);
        strokeShader = this.activity.getFileManager().getProgram(ShaderName.STROKE_MODE);
        alphaShader = this.activity.getFileManager().getProgram(ShaderName.DRAW_WITH_ALPHA);
        // Holds the blur texture id, which drawImage draws as the second background quad.
        originalOrientation = this.activity.getLayerManager().getBlurTextureId();

        LayerController layerManager = this.activity.getLayerManager();
        viewWidth = this.activity.getGlWidth();
        viewHeight = this.activity.getGlHeight();
        imageWidth = layerManager.getBlurWidth();
        imageHeight = layerManager.getBlurHeight();

        // Scale image in order to fill the whole screen
        float maxScale = Math.max((float) viewWidth / (float) imageWidth,
                (float) viewHeight / (float) imageHeight);
        // Cover-fit: the larger ratio makes the image fill both dimensions and overflow one of
        // them. For example, a 540x1200 image in a 1080x1920 view uses 2 and becomes 1080x2400.
        imageWidth *= maxScale;
        imageHeight *= maxScale;
    }

    /**
     * Draws the cover-fit background centred in the view in two passes, both added with a constant
     * blend alpha of 0.5. The first is texture 0 weighted by alpha on the normal quad; the second
     * is the blur texture weighted by 1 - alpha on the inverted quad.
     */
    private void drawImage(float alpha) {
        modelMatrix.reset();
        // Shifting by minus half the overflow centres the image; with the 1080x2400 example the Y
        // shift is -(2400 - 1920) / 2 = -240.
        modelMatrix.translate(-(imageWidth - viewWidth) / 2, -(imageHeight - viewHeight) / 2, 0f);
        modelMatrix.scale(imageWidth, imageHeight, 1);

        BrushResources.setBlendAlpha(0.5f);
        BrushResources.setBlendMode(GLES31.GL_FUNC_ADD, GLES31.GL_CONSTANT_ALPHA,
                GLES31.GL_ONE);
        alphaShader.use();
        alphaShader.setMatrix("u_ProjM", projectionMatrix);
        alphaShader.setMatrix("u_ModelM", modelMatrix);
        alphaShader.setTexture("u_Texture", 0, 0);
        alphaShader.setFloat("u_Alpha", alpha);
        quadNormal.setAttributes(alphaShader);
        renderer.renderWith(quadNormal);

        alphaShader.setTexture("u_Texture", 0, originalOrientation);
        alphaShader.setFloat("u_Alpha", 1 - alpha);
        quadInverted.setAttributes(alphaShader);
        renderer.renderDirect(quadInverted);

        BrushResources.resetBlend();
    }

    @Override
    public void onAction(ActionType action, Object arg1, Object arg2) {}

    @Override
    public EffectParams createEffectParams() {
        return null;
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.NONE;
    }

    @Override
    public PlaygroundName getPlayground() {
        return PlaygroundName.CHOOSE_OBJECT_ANIMATION;
    }

    // Renders one frame of the animation and returns the resulting texture
    @Override
    public int getLayoutRes() {
        float alpha;

        if (animationStarted) {
            startTime = System.nanoTime();
            animationStarted = false;
            // Resets to the starting pose: the shape at its own size and place, with the stroke at
            // startScale.
            currentScale = shapeSize;
            offsetX = 0;
            offsetY = 0;
            thickness = startScale;
            activity.postAction(ActionType.REMOVE_SCREEN, null, null);
            alpha = 0;
        }
        else {
            long now = System.nanoTime();
            // Elapsed milliseconds drive alpha linearly from 0 to 1. For example, halfway through
            // the duration the size is the midpoint of shapeSize and targetX, and the thickness is
            // the midpoint of startScale and targetScale.
            long elapsed = (now - startTime) / 1000000;
            if (elapsed < DisplayConstants.scaleImageDuration) {
                alpha = elapsed / (float)DisplayConstants.scaleImageDuration;
                offsetX = imageOffset.x * alpha;
                offsetY = imageOffset.y * alpha;
                currentScale = shapeSize + (targetX - shapeSize) * alpha;
                thickness = startScale + (targetScale - startScale) * alpha;
            } else {
                // End values are assigned exactly rather than interpolated, so the final pose does
                // not depend on frame timing.
                offsetX = imageOffset.x;
                offsetY = imageOffset.y;
                currentScale = targetX;
                thickness = targetScale;
                activity.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                activity.postAction(ActionType.GO_TO_SCREEN, Screen.EDIT_SHAPE, null);
                alpha = 1;
            }
        }

        drawImage(alpha);

        modelMatrix.reset();
        // Translates to the shape's centre (its top-left plus half its size) plus the current
        // offset, then scales by the drawn size and flips Y.
        modelMatrix.translate(shapeX + shapeSize / 2 + offsetX, shapeY + shapeSize / 2 + offsetY, 0);
        modelMatrix.scale(currentScale, currentScale, 0);
        modelMatrix.scale(1, -1, 0);

        strokeShader.use();
        strokeShader.setMatrix("u_ProjM", projectionMatrix);
        strokeShader.setMatrix("u_ModelM", modelMatrix);
        // Thickness is divided by the model scale so it stays in the shape's unit space once the
        // matrix scales by currentScale; for example, thickness 6 at size 300 is sent as 0.02.
        strokeShader.setFloat("u_Thickness", thickness / currentScale);
        strokeShader.setVec4("u_Color", 1 ,1, 1, 1);
        shapeObject.setAttributes(strokeShader);
        renderer.renderDirect(shapeObject);

        return renderer.getTextureId();
    }

    @Override
    public void setup() {
        // The FBO release runs on the GL thread, where the target belongs.
        activity.runOnGlThread(new ChooseObjectTask(this));
    }

    @Override
    public boolean canGoBack() {
        return false;
    }
}

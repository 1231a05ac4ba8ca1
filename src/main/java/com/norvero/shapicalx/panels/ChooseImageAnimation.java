/*
 * Plays a one-shot transition on the GL thread that cross-fades two textures and moves and scales
 * a chosen rectangle toward the screen-filling position of the blurred layer image. prepare
 * computes the target offset and scale, obtains a view-sized FBO target and switches rendering to
 * continuous. Each frame then calls getLayoutRes, which interpolates by elapsed time, draws two
 * blended quads into that target and returns its texture. The first frame after prepare records
 * the start time and asks for the current screen to be removed. Once the duration has passed,
 * rendering goes back to on-demand and the LAYER screen is requested. setup schedules
 * ChooseImageStartTask on the GL thread.
 */
package com.norvero.shapicalx.panels;

import android.graphics.RectF;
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
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PlaygroundName;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.utils.BrushResources;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

public class ChooseImageAnimation extends EffectPanelController {

    /**
     * Package-private so ChooseImageStartTask can release it; it is null until prepare runs.
     */
    FboTarget renderer;
    private ShaderProgram drawShader;

    int layerIndex;
    private int textureId;
    private RectF imageBounds;
    private Point2f imageOffset;
    private TransformMatrix modelMatrix = TransformMatrix.createIdentity();
    private TransformMatrix projectionMatrix;

    private IndexedMesh quadNormal = new IndexedMesh(Utils.vertices,
            Utils.indices, Utils.texCoords);
    private IndexedMesh quadInverted = new IndexedMesh(Utils.vertices,
            Utils.indices, Utils.texCoordsInv);

    /**
     * Scale factor reached at the end of the animation, relative to the size of imageBounds.
     */
    private float targetScale;
    private long startTime;

    /**
     * Set by prepare and consumed by the next frame, which uses it to start the clock; it is false
     * afterwards.
     */
    private boolean animationStarted = false;
    private float offsetX, offsetY, animScale;

    public ChooseImageAnimation(EditorController host, Bundle savedState) {
        super(host, savedState);
        drawShader = this.activity.getFileManager().getProgram(ShaderName.DRAW_WITH_ALPHA);
    }

    /**
     * Must run before the first frame, because every field the frame reads is set here: bounds,
     * offset, target scale, renderer, projection and texture.
     */
    public void prepare(int layerIndex, RectF imageBounds) {
        this.imageBounds = imageBounds;
        LayerController layerManager = activity.getLayerManager();
        int viewWidth = activity.getGlWidth();
        int viewHeight = activity.getGlHeight();
        float imageWidth = layerManager.getBlurWidth();
        float imageHeight = layerManager.getBlurHeight();

        // Scale image in order to fill the whole screen
        float maxScale = Math.max((float) viewWidth / (float) imageWidth,
                (float) viewHeight / (float) imageHeight);
        imageWidth *= maxScale;
        imageHeight *= maxScale;

        // Offset that moves the top-left of the bounds onto the top-left of the centred,
        // screen-filling image. Example: a 1080x1920 view and a 540x1200 blur image give maxScale
        // max(2, 1.6) = 2 and a 1080x2400 image, so a bounds top of 300 yields offY = (1920 -
        // 2400) / 2 - 300 = -540.
        float offX = (viewWidth - imageWidth) / 2f - this.imageBounds.left;
        float offY = (viewHeight - imageHeight) / 2f - this.imageBounds.top;
        imageOffset = new Point2f(offX, offY);

        // The target scale is the smaller of two ratios: scaled image width over bounds width and
        // scaled image height over bounds height. The bounds therefore grow only until one side
        // matches the filled image.
        float scaleY = imageWidth / this.imageBounds.width();
        float scaleX = imageHeight / this.imageBounds.height();
        targetScale = Math.min(scaleX, scaleY);

        renderer = host.obtainSized(viewWidth, viewHeight);
        // Orthographic projection over the view's pixel size, which is the coordinate space used
        // by imageBounds and the offsets.
        projectionMatrix = TransformMatrix.ortho(
                0, viewWidth, viewHeight, 0,
                0, 1);

        this.layerIndex = layerIndex;
        this.textureId = layerManager.getBlurTextureId();

        animationStarted = true;
        // Continuous rendering keeps frames coming, so the time-based interpolation advances
        // without any other redraw requests.
        activity.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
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
        return PlaygroundName.CHOOSE_IMAGE_ANIMATION;
    }

    // Renders one frame of the animation and returns the resulting texture
    @Override
    public int getLayoutRes() {
        float alpha;
        if (animationStarted) {
            // The clock starts on the first drawn frame rather than in prepare, so the duration
            // counts from what is actually shown. alpha 0 gives the second quad full weight.
            startTime = System.nanoTime();
            animationStarted = false;
            activity.postAction(ActionType.REMOVE_SCREEN, null, null);
            animScale = 1;
            alpha = 0;
        }
        else {
            long now = System.nanoTime();
            // Elapsed milliseconds since the first frame. Example: with a 400 ms duration, 100 ms
            // elapsed gives alpha 0.25, a quarter of imageOffset, and animScale 1 + (targetScale -
            // 1) * 0.25.
            long elapsed = (now - startTime) / 1000000;
            if (elapsed < DisplayConstants.scaleImageDuration) {
                alpha = elapsed / (float)DisplayConstants.scaleImageDuration;
                offsetX = imageOffset.x * alpha;
                offsetY = imageOffset.y * alpha;
                animScale = 1 + (targetScale - 1) * alpha;
            } else {
                // End values are assigned exactly rather than interpolated, so the final pose does
                // not depend on frame timing.
                offsetX = imageOffset.x;
                offsetY = imageOffset.y;
                animScale = targetScale;
                activity.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                activity.postAction(ActionType.GO_TO_SCREEN, Screen.LAYER, null);
                alpha = 1;
            }
        }

        modelMatrix.reset();
        // Places the quad at the bounds, shifted by the current offset, and sizes it as the bounds
        // scaled by animScale.
        modelMatrix.translate(imageBounds.left + offsetX, imageBounds.top + offsetY, 0);
        modelMatrix.scale(imageBounds.width() * animScale, imageBounds.height() * animScale, 0);

        float prevAlpha = 1 - alpha;
        // The constant blend alpha falls from 1 to 0.5 as alpha rises. With the constant-alpha and
        // one factors, each quad is added onto what is already in the target.
        BrushResources.setBlendAlpha(0.5f + 0.5f * prevAlpha);
        BrushResources.setBlendMode(GLES31.GL_FUNC_ADD, GLES31.GL_CONSTANT_ALPHA,
                GLES31.GL_ONE);
        drawShader.use();
        drawShader.setMatrix("u_ProjM", projectionMatrix);
        drawShader.setMatrix("u_ModelM", modelMatrix);
        // The blur texture is drawn on the inverted-coordinate quad with weight alpha, so it fades
        // in.
        drawShader.setTexture("u_Texture", 0, textureId);
        drawShader.setFloat("u_Alpha", alpha);
        quadInverted.setAttributes(drawShader);
        renderer.renderWith(quadInverted);

        // layerIndex is bound as the texture of the second quad, which is drawn with the
        // complementary weight 1 - alpha.
        drawShader.setTexture("u_Texture", 0, layerIndex);
        drawShader.setFloat("u_Alpha", prevAlpha);
        quadNormal.setAttributes(drawShader);
        renderer.renderDirect(quadNormal);

        // Restores the blend state changed above so that later draws are unaffected.
        BrushResources.resetBlend();
        return renderer.getTextureId();
    }

    @Override
    public void setup() {
        // The task's FBO and bitmap releases run on the GL thread, where the GL objects belong.
        activity.runOnGlThread(new ChooseImageStartTask(this));
    }

    @Override
    public boolean canGoBack() {
        return false;
    }
}

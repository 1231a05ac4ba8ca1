/*
 * Renders the editor canvas with OpenGL ES 2.0: a cover-scaled background texture, then a
 * foreground quad placed by a shared Position transform. Which textures are drawn depends on the
 * current playground: the merged layers for DEFAULT, the background alone for BACKGROUND_ONLY, and
 * whatever the active panel controller reports for the others. The fit from setImageSize or
 * startImageAnimation is stored in fitScale and offset, and only setPlayground(DEFAULT) or
 * resetTransform copies it into the transform. Work from other threads is posted through the
 * host's runOnGlThread, and onSurfaceCreated must run before drawing because it assigns scene and
 * drawShader.
 */
package com.norvero.shapicalx;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.layers.LayerController;
import com.norvero.shapicalx.layers.ImageLayer;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.IndexedMesh;
import com.norvero.shapicalx.panels.ChooseImageAnimation;
import com.norvero.shapicalx.panels.ChooseObjectAnimation;
import com.norvero.shapicalx.panels.EffectPanelController;
import com.norvero.shapicalx.panels.NavigationState;
import com.norvero.shapicalx.customlines.CustomLinesPlayground;
import com.norvero.shapicalx.features.editshape.EffectEditPresenter;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PlaygroundName;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.utils.BrushResources;
import com.norvero.shapicalx.utils.FrameTimer;
import com.norvero.shapicalx.utils.Utils;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PlaygroundRenderer implements GLSurfaceView.Renderer
{
    private TransformMatrix projectionMatrix;
    /**
     * Ortho projection with top and bottom swapped, so y runs downward; drawFrame uses it only for
     * mainTextureId, flipping that texture vertically relative to the others.
     */
    private TransformMatrix flippedProjectionMatrix;
    private ShaderProgram drawShader;
    int viewWidth;
    int viewHeight;
    LayerController scene;
    /**
     * Scale that fits the whole image inside the view; it is kept with offset until
     * setPlayground(DEFAULT) or resetTransform applies them.
     */
    public float fitScale;
    private PlaygroundName playgroundName;
    /**
     * Controller of the current panel playground; setPlayground leaves it null for DEFAULT and
     * BACKGROUND_ONLY, and onDrawFrame reads its textures for the others.
     */
    EffectPanelController animation;
    /**
     * Unscaled size of the foreground quad: the image size in DEFAULT, the view size in the panel
     * playgrounds.
     */
    private int contentWidth;
    private int contentHeight;
    int mainTextureId;
    private ShaderProgram backgroundShader;
    private long lastFrameTime;
    private TransformMatrix modelMatrix = TransformMatrix.createIdentity();
    private IndexedMesh quad;
    private FrameTimer utilsHelper;
    public Point2f offset;
    /**
     * Foreground placement in view pixels with the origin at the bottom left: x and y are the
     * quad's lower-left corner, s its scale.
     */
    Position transform;
    /**
     * Passed to scene.prepareMerge on each DEFAULT frame.
     */
    private AtomicBoolean drawEnabled;
    private AtomicBoolean animating;
    private TransformMatrix rotationZMatrix;
    /**
     * Seconds of background animation; -1 marks that no frame has been timed yet.
     */
    private float animTime;
    EditorController host;

    public PlaygroundRenderer(EditorController host)
    {
        this.quad = new IndexedMesh(Utils.vertices, Utils.indices, Utils.texCoords);
        this.utilsHelper = new FrameTimer();
        this.offset = new Point2f();
        this.transform = new Position();
        this.drawEnabled = new AtomicBoolean(true);
        this.animating = new AtomicBoolean(false);
        this.rotationZMatrix = TransformMatrix.createIdentity();
        this.animTime = -1.0F;
        this.host = host;
    }

    /**
     * Draws a texture cover-scaled to fill the view, centred, with the overflow cropped. For a
     * 540x540 texture in a 1080x1920 view, scale is max(2, 3.556) = 3.556, so the quad is
     * 1920x1920 and is shifted left by 420.
     */
    private void drawFrame(int texture)
    {
        BrushResources.setBlendAlpha(0.5F);
        BrushResources.setBlendMode(32774, 32771, 1);
        float width = this.scene.getBlurWidth();
        float height = this.scene.getBlurHeight();
        float scale = Math.max(this.viewWidth / width, this.viewHeight / height);
        float scaledWidth = width * scale;
        float scaledHeight = height * scale;
        this.modelMatrix.reset();
        this.modelMatrix.translate(-(scaledWidth - this.viewWidth) / 2.0F, -(scaledHeight - this.viewHeight) / 2.0F, 0.0F);
        this.modelMatrix.scale(scaledWidth, scaledHeight, 1.0F);
        this.drawShader.use();
        // Only the main image texture is drawn with the flipped projection, so it lands vertically
        // reversed compared with the blur texture.
        this.drawShader.setMatrix("u_ProjM", texture == this.mainTextureId ? this.flippedProjectionMatrix : this.projectionMatrix);
        this.drawShader.setMatrix("u_ModelM", this.modelMatrix);
        this.drawShader.setTexture("u_Texture", 0, texture);
        this.quad.setAttributes(this.drawShader);
        this.quad.draw();
        BrushResources.resetBlend();
    }

    /**
     * Fits the image inside bounds while keeping its aspect ratio. It returns the content
     * rectangle relative to bounds with y downward, and sets transform to the same area in view
     * coordinates with y upward. Example: bounds with top 100 and size 1000x1000 and an image of
     * 2000x1000 give s 0.5, the rectangle (0, 250, 1000, 750) and transform.y = viewHeight - 850.
     */
    public RectF fitContent(RectF bounds)
    {
        float width = bounds.width();
        float height = bounds.height();
        float imageWidth = this.host.getImageWidth();
        float imageHeight = this.host.getImageHeight();
        this.transform.s = Math.min(width / imageWidth, height / imageHeight);
        float scale = this.transform.s;
        this.transform.x = ((width - scale * imageWidth) / 2.0F);
        this.transform.y = ((height - scale * imageHeight) / 2.0F);
        RectF contentRect = new RectF(this.transform.x, this.transform.y, this.transform.x + imageWidth * scale, this.transform.y + scale * imageHeight);
        this.transform.x += bounds.left;
        // Converts the content's bottom edge from top-down screen space to the bottom-up space of
        // the projection.
        this.transform.y = (this.viewHeight - (this.transform.y + bounds.top + imageHeight * this.transform.s));
        return contentRect;
    }

    public EffectPanelController getAnimation()
    {
        return this.animation;
    }

    /**
     * Fits a width x height image centred in the whole view and stores the result in fitScale and
     * offset, without touching transform. For a 2160x1080 image in a 1080x1920 view, scale is
     * min(0.5, 1.778) = 0.5 and the offset is (0, 690).
     */
    public void setImageSize(int width, int height)
    {
        float viewW = this.viewWidth;
        float imageW = width;
        float widthRatio = viewW / imageW;
        float viewH = this.viewHeight;
        float imageH = height;
        float scale = Math.min(widthRatio, viewH / imageH);
        float offsetX = (this.viewWidth - scale * imageW) / 2.0F;
        float offsetY = (this.viewHeight - scale * imageH) / 2.0F;
        this.fitScale = scale;
        this.offset.set(offsetX, offsetY);
        // Layer 0 must be an ImageLayer, or the cast throws.
        this.mainTextureId = ((ImageLayer) this.scene.getLayer(0)).getTexture().getTextureId();
    }

    /**
     * Posts a FitBitmapRunnable for the GL thread, then asks the host for a new frame.
     */
    public void updateBitmap(Bitmap bitmap)
    {
        this.host.runOnGlThread(new FitBitmapRunnable(this, bitmap));
        this.host.requestRender();
    }

    public void startImageAnimation(Bitmap bitmap, RectF bounds)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float viewW = this.viewWidth;
        float imageW = width;
        float widthRatio = viewW / imageW;
        float viewH = this.viewHeight;
        float imageH = height;
        float scale = Math.min(widthRatio, viewH / imageH);
        float offsetX = (this.viewWidth - scale * imageW) / 2.0F;
        float offsetY = (this.viewHeight - scale * imageH) / 2.0F;
        this.fitScale = scale;
        this.offset.set(offsetX, offsetY);
        // Must come before the task is posted: it installs the ChooseImageAnimation that
        // BitmapUpdateTask casts renderer.animation to.
        setPlayground(PlaygroundName.CHOOSE_IMAGE_ANIMATION, null);
        this.host.runOnGlThread(new BitmapUpdateTask(this, bitmap, bounds));
    }

    public void focusObject(RectF bounds, BaseObject baseObject)
    {
        // The task sets transform on the GL thread from the object's position and the given
        // bounds.
        this.host.runOnGlThread(new ObjectPositionTask(this, baseObject, bounds));
        this.host.setRenderMode(false);
    }

    /**
     * Switches the playground. The outgoing controller gets setup first, then transform and
     * content size are set, the old controller's initial bundle is saved into the screen state
     * when that state names another playground, and finally the new controller is installed or,
     * for DEFAULT and BACKGROUND_ONLY, cleared.
     */
    public void setPlayground(PlaygroundName name, Bundle bundle)
    {
        this.playgroundName = name;
        EffectPanelController current = this.animation;
        if (current != null)
            current.setup();
        if (this.host.getScreenRouter().getCurrentScreen() == Screen.LAYER)
            this.host.onAction(ActionType.UPDATE_MERGE_FBOS, null, null);
        this.modelMatrix.reset();
        // name must not be null, because a switch on a null enum throws NullPointerException;
        // BACKGROUND_ONLY keeps the current transform and content size.
        switch (this.playgroundName)
        {
            case DEFAULT:
                this.transform.s = this.fitScale;
                this.transform.x = this.offset.x;
                this.transform.y = this.offset.y;
                this.contentWidth = this.host.getImageWidth();
                this.contentHeight = this.host.getImageHeight();
                break;
            case BACKGROUND_ONLY:
                break;
            default:
                this.transform.y = 0.0F;
                this.transform.x = 0.0F;
                this.transform.s = 1.0F;
                this.contentWidth = this.viewWidth;
                this.contentHeight = this.viewHeight;
                break;
        }
        NavigationState navigationState = this.host.getScreenRouter();
        // Uses the controller that is being replaced, before the second switch overwrites
        // animation.
        if ((this.animation != null) && (navigationState.getScreenState().getPlayground() != this.playgroundName))
            navigationState.getScreenState().setExtras(this.animation.getInitialBundle());
        switch (this.playgroundName)
        {
            case CHOOSE_OBJECT_ANIMATION:
                this.animation = new ChooseObjectAnimation(this.host, bundle);
                break;
            case CHOOSE_IMAGE_ANIMATION:
                this.animation = new ChooseImageAnimation(this.host, bundle);
                break;
            case EDIT_SHAPE:
                this.animation = new EffectEditPresenter(this.host, bundle);
                break;
            case CUSTOM_LINES:
                this.animation = new CustomLinesPlayground(this.host, bundle);
                break;
            default:
                // With no panel controller, the render mode follows whether any layer has
                // animations, and one frame is requested to show the change.
                this.host.setRenderMode(this.host.getLayerManager().hasAnimations());
                this.animation = null;
                this.host.requestRender();
                break;
        }
    }

    public void setDrawEnabled(boolean enabled)
    {
        this.drawEnabled.set(enabled);
    }

    public PlaygroundName getPlaygroundName()
    {
        return this.playgroundName;
    }

    public Position getTransform()
    {
        return this.transform;
    }

    public LayerController getScene()
    {
        return this.scene;
    }

    public void resetTransform()
    {
        this.transform.s = this.fitScale;
        this.transform.x = this.offset.x;
        this.transform.y = this.offset.y;
        this.contentWidth = this.host.getImageWidth();
        this.contentHeight = this.host.getImageHeight();
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        // While animating, only the procedural background shader fills the view and the rest of
        // the frame is skipped.
        if (this.animating.get())
        {
            GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            GLES20.glClear(16384);
            this.backgroundShader.use();
            this.backgroundShader.setMatrix("u_ProjM", this.projectionMatrix);
            this.backgroundShader.setMatrix("u_ModelM", this.modelMatrix);
            this.backgroundShader.setMatrix("u_RotZM", this.rotationZMatrix);
            this.backgroundShader.setInt("u_Complexity", 5 + 10);
            // The first animated frame starts the clock at 0, and later frames add the elapsed
            // wall time, so frames 16 ms apart advance u_Time by 0.016.
            if (this.animTime < 0.0F)
            {
                this.animTime = 0.0F;
                this.lastFrameTime = System.currentTimeMillis();
            }
            else
            {
                long now = System.currentTimeMillis();
                this.animTime += (float) (now - this.lastFrameTime) / 1000.0F;
                this.lastFrameTime = now;
            }
            this.backgroundShader.setFloat("u_Time", this.animTime);
            this.backgroundShader.setFloat("u_Speed", 1.0F);
            this.backgroundShader.setFloat("u_Scale", 1.0F);
            this.backgroundShader.setFloat("u_HUEOffset", 0.0F);
            this.backgroundShader.setFloat("u_SatFactor", 1.0F);
            this.backgroundShader.setFloat("u_LightFactor", 1.0F);
            this.backgroundShader.setVec2("u_Offset", 0.0F, 0.0F);
            this.quad.setAttributes(this.backgroundShader);
            this.quad.draw();
            return;
        }
        // Canvas content is drawn once a playground is set, and for DEFAULT only once an image is
        // loaded; otherwise the else branch just clears the view.
        if ((this.playgroundName != null) && ((this.host.isImageLoaded()) || (this.playgroundName != PlaygroundName.DEFAULT)))
        {
            int backgroundTexture = this.scene.getBlurTextureId();
            boolean drawBackground = true;
            int foregroundTexture;
            switch (this.playgroundName)
            {
                case DEFAULT:
                    foregroundTexture = this.scene.prepareMerge(this.drawEnabled.get());
                    break;
                case BACKGROUND_ONLY:
                    GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
                    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
                    GLES20.glClear(16384);
                    drawFrame(backgroundTexture);
                    return;
                // Panel playgrounds supply both textures. If animation is null or a call throws,
                // the values read so far stay; with nothing read, the blur background is drawn and
                // the foreground is skipped.
                default:
                    foregroundTexture = 0;
                    try
                    {
                        backgroundTexture = this.animation.getDefaultSelection();
                        drawBackground = this.animation.canGoBack();
                        foregroundTexture = this.animation.getLayoutRes();
                    }
                    catch (Exception e)
                    {
                        // keep whatever was read before the failure
                    }
                    break;
            }
            GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            GLES20.glClear(16384);
            if (drawBackground)
                drawFrame(backgroundTexture);
            // Texture id 0 means no foreground; otherwise the quad is placed by transform and
            // sized contentWidth x contentHeight times s.
            if (foregroundTexture != 0)
            {
                this.modelMatrix.reset();
                this.modelMatrix.translate(this.transform.x, this.transform.y, 0.0F);
                this.modelMatrix.scale(this.contentWidth * this.transform.s, this.contentHeight * this.transform.s, 1.0F);
                this.drawShader.use();
                this.drawShader.setMatrix("u_ProjM", this.projectionMatrix);
                this.drawShader.setMatrix("u_ModelM", this.modelMatrix);
                this.drawShader.setTexture("u_Texture", 0, foregroundTexture);
                this.quad.setAttributes(this.drawShader);
                this.quad.draw();
            }
        }
        else
        {
            GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            GLES20.glClear(16384);
            // With no image loaded yet, DEFAULT still shows the blurred background.
            if ((this.playgroundName != null) && (this.playgroundName == PlaygroundName.DEFAULT))
                drawFrame(this.scene.getBlurTextureId());
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        // Both projections map one unit to one pixel, one with its origin at the bottom left and
        // the flipped one at the top left.
        this.viewWidth = width;
        this.viewHeight = height;
        TransformMatrix projection = TransformMatrix.ortho(0.0F, width, 0.0F, height, 0.0F, 1.0F);
        this.projectionMatrix = projection;
        TransformMatrix flippedProjection = TransformMatrix.ortho(0.0F, width, height, 0.0F, 0.0F, 1.0F);
        this.flippedProjectionMatrix = flippedProjection;
        // EDIT_SHAPE draws at full view size, so its content size follows the surface; other
        // playgrounds keep theirs until setPlayground runs again.
        if (this.playgroundName == PlaygroundName.EDIT_SHAPE)
        {
            this.contentWidth = this.viewWidth;
            this.contentHeight = this.viewHeight;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(1, 771);
        // A new context (first start or after a pause) uploads the brush bitmaps again.
        BrushResources.loadBitmaps(this.host.getContext());
        BrushResources.createTextures();
        // drawShader is fetched below only after createPrograms has built the programs.
        this.host.getFileManager().createPrograms();
        this.host.getEffectsManager().initEffects();
        // scene stays null until this runs, so drawing and fitting methods that read it depend on
        // the surface having been created.
        this.scene = this.host.getLayerManager();
        this.scene.initShaders();
        this.drawShader = this.host.getFileManager().getProgram(ShaderName.DRAW);
    }
}

/*
 * Keeps a single-channel eraser mask for a raster layer and draws the layer image through it. A
 * drag first draws into a pooled intermediate mask, which the composite shader previews while the
 * drag status is MOVE; on END that mask is blended into the persistent mask in erase or restore
 * mode. onParamsReset is the entry point: applyParams copies state out of EraserParams, then the
 * call dispatches on drag status (START, MOVE, END) or, when idle, on the mask action (undo, redo,
 * invert). Soft strokes stamp a textured quad along each segment. Magic strokes run a CPU scanline
 * flood fill over pixels read back from a downscaled image chosen by zoom. Committed strokes go on
 * an undo list of at most five, and the oldest is folded into a backup mask so undo can rebuild
 * the mask by replaying the rest.
 */
package com.norvero.shapicalx.effects;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.data.RGBA;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.EraserParams;
import com.norvero.shapicalx.enums.BrushType;
import com.norvero.shapicalx.enums.DragStatus;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.enums.PixelFormat;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.layers.RasterLayer;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.IndexedMesh;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.ogl.enums.GLMagFilter;
import com.norvero.shapicalx.ogl.enums.GLMinFilter;
import com.norvero.shapicalx.resources.base.ResourceBase;
import com.norvero.shapicalx.shader.ShaderManager;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.texture.Texture;
import com.norvero.shapicalx.utils.BrushResources;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * The fields filled by applyParams are refreshed on every onParamsReset, so they reflect the most
 * recent params and hold between calls only until the next reset.
 */
public class EraserEffect extends EffectBase {
    // tmp matrices
    private TransformMatrix modelMatrix = TransformMatrix.createIdentity();

    // meshes
    private IndexedMesh texQuad = new IndexedMesh(Utils.vertices, Utils.indices, Utils.texCoords);
    /**
     * Registered as the SOFT entry of brushMap.
     */
    private IndexedMesh defaultQuad = new IndexedMesh(Utils.defVertices, Utils.indices, Utils.texCoords);
    /**
     * Has vertices but no texture coordinates; used for solid spans in drawQuad and the full-mask
     * draw in clearMask.
     */
    private IndexedMesh solidQuad = new IndexedMesh(Utils.vertices, Utils.indices);
    /**
     * Every soft stamp recorded by addStrokeSegments uses this quad, scaled and moved by its
     * Position.
     */
    private IndexedMesh unitQuad = new IndexedMesh(Utils.RECT_ORIGIN_0_VERTICES, Utils.indices);

    // tmp
    private Point2f tmpPoint = new Point2f();

    // tints
    public static final RGBA WHITE_TINT = new RGBA(1.0f, 1.0f, 1.0f, 0.25f);
    public static final RGBA GREEN_TINT = new RGBA(0.0f, 1.0f, 0.0f, 0.25f);

    // param reads
    private DragStatus dragStatus;
    private BrushType brushType;
    private BrushMode brushMode;
    private float opacity;
    private float hardness;

    /**
     * The params object also owns the masks and the undo and redo lists, so new objects created
     * here are written back into it with setParam.
     */
    private EraserParams params;

    /**
     * Oldest stroke first, newest last. pushStroke keeps this list at five entries or fewer by
     * folding the first one into maskBackup.
     */
    private LinkedList<Stroke> undoStack;
    private LinkedList<Stroke> redoStack;

    /**
     * Set in beginDrag only for MAGIC and SOFT brushes, and set by redo. pushStroke sets it back
     * to null once the stroke is on the undo list.
     */
    private Stroke currentStroke;

    /**
     * Built once on the first setSize, because the round and square objects come from the
     * controller's object manager.
     */
    private Map<BrushType, BaseObject> brushMap;

    private ShapeGObject roundBrush;
    private ShapeGObject squareBrush;

    // ref
    private EditorController controller;
    /**
     * Its s component is read as the zoom factor. It keeps brush sizes constant on screen and
     * picks which downscaled image the magic fill samples.
     */
    private Position zoom;

    // shaders
    private ShaderProgram drawShader;
    private ShaderProgram maskApplyShader;
    private ShaderProgram redShader;
    private ShaderProgram solidModeShader;
    private ShaderProgram solidBrushShader;
    private ShaderProgram blurShader;

    // resources
    private final float halfSize;
    /**
     * Persistent mask taken from params. Each committed stroke is blended into it, and compose
     * samples it as u_Mask.
     */
    private FboTarget mask;
    /**
     * Pooled target held only from beginDrag to endDrag, or for the length of an undo or redo
     * call. Everywhere else it is null.
     */
    private FboTarget interMask;
    /**
     * Starts as null until the history first overflows or the mask is inverted. It then holds the
     * mask state from before every stroke still on the undo list.
     */
    private FboTarget maskBackup;

    // set while a drag has drawn into the intermediate mask
    private boolean magicPending;

    // drag
    private Point2f dragStart;
    private Point2f dragEnd;
    private final Point2f unitX = new Point2f(1.0f, 0.0f);
    /**
     * Read from params on each reset. After an undo, redo or invert has run, it is written back as
     * NONE.
     */
    private MaskAction maskAction;

    @Override
    public EffectName getEffectName() {
        return EffectName.ERASER;
    }

    @Override
    public int getIconResource() {
        return 255;
    }

    @Override
    public EffectTarget getTarget() {
        return EffectTarget.RASTER;
    }

    @Override
    public FboTarget createEffectParams(Object params) {
        // The argument must be an FboTarget. Its texture is run through compose, with the current
        // mask, into a freshly obtained layer target, which the caller receives.
        FboTarget layerTarget = renderer.obtainLayerTarget();
        compose(layerTarget, ((FboTarget)params).getTextureId());
        return layerTarget;
    }

    @Override
    public void disposeParams(EffectParams params) {
        EraserParams eraserParams = (EraserParams)params;

        // The lists and the mask are created lazily here, so later code can call methods on them
        // without null checks.
        if(eraserParams.getUndoBrushPaths() == null) {
            eraserParams.setUndoBrushPaths(new LinkedList<Stroke>());
        }
        if(eraserParams.getRedoBrushPaths() == null) {
            eraserParams.setRedoBrushPaths(new LinkedList<Stroke>());
        }
        if(eraserParams.getEraserMask() == null) {
            // A new mask starts at zero in the red channel. pushStroke, undo and ensureMaskBackup
            // also start from this zero value.
            FboTarget mask = renderer.createTarget(PixelFormat.RED);
            mask.clearWithColor(0, 0, 0, 1);
            eraserParams.setEraserMask(mask);
        }

        RasterLayer rasterLayer = (RasterLayer)params.getParam(EffectParamName.LAYER);

        FboTarget orig = rasterLayer.getTarget();
        params.setParam(EffectParamName.IMAGE_1X, orig);

        // Precomputes the 0.75x and 0.5x copies that moveMagic picks by zoom level. The full-size
        // layer target is stored unchanged as the 1x image.
        FboTarget image075x = renderSoftBlur(orig, 0.75f);
        FboTarget image05x = renderSoftBlur(orig, 0.5f);

        params.setParam(EffectParamName.IMAGE_075X, image075x);
        params.setParam(EffectParamName.IMAGE_05X, image05x);

        super.disposeParams(params);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);

        // Guarded so that repeated resizes keep the same map and brush objects.
        if (brushMap == null) {
            roundBrush = controller.getObjectManager().getCircleObject();
            squareBrush = controller.getObjectManager().getEmptySlotObject();

            brushMap = new HashMap<>();
            brushMap.put(BrushType.ROUND, roundBrush);
            brushMap.put(BrushType.SOFT, defaultQuad);
            brushMap.put(BrushType.SQUARE, squareBrush);
        }
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void applyParams(EffectParams params) {
        this.params = (EraserParams)params;
        brushType = this.params.getBrushType();
        brushMode = this.params.getEraserMode();
        dragStatus = this.params.getDragStatus();
        opacity = this.params.getEraserOpacity();
        mask = this.params.getEraserMask();
        maskBackup = this.params.getEraserMaskBackup();
        dragStart = this.params.getLastPoint();
        dragEnd = this.params.getNextPoint();
        maskAction = this.params.getMaskAction();
        undoStack = this.params.getUndoBrushPaths();
        redoStack = this.params.getRedoBrushPaths();
        // Rescales the hardness slider value from the range 0..1 into 1..7.
        hardness = Utils.toRange(0, 1, 1, 7, this.params.getFloat(EffectParamName.ERASER_HARDNESS));
    }

    @Override
    public void onParamsReset(EffectParams params) {
        applyParams(params);

        // Drag handling and mask actions are exclusive: an undo, redo or invert runs only when no
        // drag is in progress.
        switch (dragStatus) {
            case START:
                beginDrag();
                break;
            case MOVE:
                continueDrag();
                break;
            case END:
                endDrag();
                break;
            case NONE:
                switch (maskAction) {
                    case UNDO:
                        undo();
                        break;
                    case REDO:
                        redo();
                        break;
                    case INVERT:
                        invertMask();
                        break;
                }
                // Resetting the action means a later reset with the same params does not repeat
                // the undo, redo or inversion.
                this.params.setParam(EffectParamName.MASK_ACTION, MaskAction.NONE);
                break;
        }

        // Restores the default blend state whichever branch ran, because several branches change
        // it through BrushResources.
        BrushResources.resetBlend();
    }

    public EraserEffect(EditorController controller) {
        super(controller);
        this.controller = controller;

        ShaderManager shaderManager = controller.getFileManager();

        drawShader = shaderManager.getProgram(ShaderName.DRAW);
        maskApplyShader = shaderManager.getProgram(ShaderName.ERASER_MASK_APPLY);
        redShader = shaderManager.getProgram(ShaderName.RED);
        solidModeShader = shaderManager.getProgram(ShaderName.SOLID_MODE);
        solidBrushShader = shaderManager.getProgram(ShaderName.SOLID_BRUSH);
        blurShader = shaderManager.getProgram(ShaderName.FAST_BLUR);

        zoom = controller.getRenderer().getTransform();

        // The halfSize value is half of the smaller GL surface dimension, fixed at construction.
        halfSize = Math.min(controller.getGlWidth(), controller.getGlHeight()) / 2f;
    }

    private void beginDrag() {
        // The fresh intermediate mask is cleared so the stroke starts with no coverage.
        interMask = renderer.obtainPooled(1, PixelFormat.RED);
        interMask.clearWithColor(0, 0, 0, 1.0f);

        switch (brushType) {
            case MAGIC:
                // Both stroke types capture the zoom factor current at the start of the drag.
                // ROUND and SQUARE create no stroke, so currentStroke keeps its previous value.
                currentStroke = new MagicStroke(params, zoom.s);
                break;
            case SOFT:
                currentStroke = new SoftStroke(params, zoom.s);
                break;
            default:
                break;
        }
        // Cleared so that an END arriving with no MOVE in between commits nothing.
        magicPending = false;
    }

    private void continueDrag() {
        // Any MOVE marks the drag as pending, whatever the brush. Only MAGIC and SOFT draw into
        // the intermediate mask here.
        magicPending = true;
        switch (brushType) {
            case MAGIC:
                moveMagic();
                break;
            case SOFT:
                moveSoft();
                break;
            default:
                break;
        }
    }

    private void endDrag() {
        if (magicPending) {
            boolean magic = params.getBrushType() == BrushType.MAGIC;
            // a magic stroke that touched nothing is dropped
            if (!magic || ((MagicStroke)currentStroke).getDirtyRect() != null) {
                if (magic) {
                    // The flood fill draws hard one-pixel spans, so the magic coverage is blurred
                    // before it is committed.
                    blurInterMask();
                }
                commitMask(params.getEraserMask(), opacity, brushMode);
                pushStroke();
                // A new stroke makes the redo history obsolete.
                params.clearRedoBrushPaths();
            }
            magicPending = false;
        }
        // Hands the intermediate mask back to the pool. This runs even when nothing was committed,
        // so the pooled target is released after every END.
        renderer.markFree(interMask);
        interMask = null;
        params.setParam(EffectParamName.DRAG_STATUS, DragStatus.NONE);
    }

    private void moveMagic() {
        Point2f seed = params.getNextPoint();

        // The brush radius (0..1) is mapped to a pixel size between the small and medium presets,
        // then divided by zoom. For example, a size of 40 at zoom 2 gives a radius of 20, and the
        // radius never drops below 1.
        int size = (int)Utils.toRange(0, 1, EraserParams.smallBrushPx, EraserParams.mediumBrushPx, params.getBrushRadius());
        int radius = (int)Math.max(size / zoom.s, 1f);
        // Colour tolerance for the fill. For example, an average-colour radius of 0.3 gives 6,
        // with a floor of 1.
        int sensitivity = (int)Math.max(params.getAvgColorRadius() * 20f, 1f);

        // lower zoom levels sample a downscaled copy of the image
        FboTarget image;
        // The chosen scale is stored in the global DisplayConstants.unitScale, which floodFill
        // reads to map coordinates into the smaller image. For example, zoom 1.5 samples the 0.5x
        // copy and zoom 2.5 the 0.75x copy.
        if (zoom.s < 2f) {
            DisplayConstants.unitScale = 0.5f;
            image = params.getImage05x();
        } else if (zoom.s < 3f) {
            DisplayConstants.unitScale = 0.75f;
            image = params.getImage075x();
        } else {
            DisplayConstants.unitScale = 1.0f;
            image = params.getImage1x();
        }

        // Read as source factor one minus destination colour with a destination factor of one, the
        // result is src·(1−dst)+dst. Overlapping coverage therefore builds up towards 1 and never
        // goes past it.
        BrushResources.setBlendMode(GLES20.GL_FUNC_ADD, GLES20.GL_ONE_MINUS_DST_COLOR, 1);

        interMask.renderDirect(new EraserDrawTask(this, image, seed, radius, sensitivity, params));

        BrushResources.resetBlend();
    }

    private void moveSoft() {
        EraserParams p = params;

        // Uses the same accumulating blend as the magic path, so overlapping soft stamps saturate
        // instead of overflowing.
        BrushResources.setBlendMode(GLES20.GL_FUNC_ADD, GLES20.GL_ONE_MINUS_DST_COLOR, 1);

        interMask.renderDirect(new EraserApplyParamsAction(this, p));

        BrushResources.resetBlend();
    }

    public void compose(FboTarget target, int textureId) {
        maskApplyShader.use();
        maskApplyShader.setMatrix("u_ProjM", activeMatrix);

        modelMatrix.reset();
        // The unit quad is stretched over the active area, so the image, mask and intermediate
        // mask are sampled across the whole layer.
        modelMatrix.scale(activeWidth, activeHeight, 0);
        maskApplyShader.setMatrix("u_ModelM", modelMatrix);

        maskApplyShader.setTexture("u_Image", 0, textureId);
        maskApplyShader.setTexture("u_Mask", 1, mask.getTextureId());

        // The intermediate mask exists only during a drag, so it is bound to unit 2 only for MOVE.
        // In every other status the shader is told to ignore it.
        if (dragStatus == DragStatus.MOVE) {
            maskApplyShader.setTexture("u_InterMask", 2, interMask.getTextureId());
            maskApplyShader.setInt("u_ApplyInterMask", 1);
            maskApplyShader.setInt("u_Restore", brushMode == BrushMode.RESTORE ? 1 : 0);
            maskApplyShader.setFloat("u_InterMaskAlpha", opacity);
        } else {
            maskApplyShader.setInt("u_ApplyInterMask", 0);
        }

        texQuad.setAttributes(maskApplyShader);

        target.renderWith(texQuad);
    }

    private void commitMask(FboTarget target, float opacity, BrushMode mode) {
        // Two passes. The first copies the intermediate mask into a pooled temporary target,
        // scaled by opacity through constant-alpha blending; for example, coverage 0.8 at opacity
        // 0.5 contributes 0.4. The second blends that result into the target.
        FboTarget tmp = renderer.obtainPooled(1, PixelFormat.RED);

        modelMatrix.reset();
        modelMatrix.scale(activeWidth, activeHeight, 0);

        BrushResources.setBlendAlpha(opacity);
        BrushResources.setBlendMode(GLES20.GL_FUNC_ADD, GLES20.GL_CONSTANT_ALPHA, 1);

        drawShader.use();
        drawShader.setMatrix("u_ProjM", activeMatrix);
        drawShader.setMatrix("u_ModelM", modelMatrix);
        drawShader.setTexture("u_Texture", 0, interMask.getTextureId());
        texQuad.setAttributes(drawShader);
        tmp.renderWith(texQuad);

        // With dst as the mask value and src as the scaled stroke, ERASE gives src·(1−dst)+dst,
        // for example 0.4 with 0.5 gives 0.7. RESTORE gives dst−src·dst, for example 0.7 with 0.5
        // gives 0.35.
        int blendFunc = mode == BrushMode.RESTORE ? GLES20.GL_FUNC_REVERSE_SUBTRACT : GLES20.GL_FUNC_ADD;
        int blendFuncSrc = mode == BrushMode.RESTORE ? GLES20.GL_DST_COLOR : GLES20.GL_ONE_MINUS_DST_COLOR;

        BrushResources.setBlendMode(blendFunc, blendFuncSrc, 1);

        drawShader.setTexture("u_Texture", 0, tmp.getTextureId());

        // The second draw blends onto the target's existing contents, which both blend equations
        // need as their destination term.
        target.renderDirect(texQuad);

        renderer.markFree(tmp);

        BrushResources.resetBlend();
    }

    private void drawMagicStroke(MagicStroke stroke) {
        // The stroke's saved texture is a copy of the mask's dirty region made when the stroke was
        // pushed. It is drawn back at the same rectangle in active-area coordinates.
        Rect dirtyRect = stroke.getDirtyRect();
        Texture tex = stroke.getTexture();

        modelMatrix.reset();
        modelMatrix.translate(dirtyRect.left, dirtyRect.top, 0);
        modelMatrix.scale(dirtyRect.width(), dirtyRect.height(), 1);

        drawShader.use();
        drawShader.setMatrix("u_ProjM", activeMatrix);
        drawShader.setMatrix("u_ModelM", modelMatrix);
        drawShader.setTexture("u_Texture", 0, tex.getTextureId());
        drawShader.setFloat("u_Opacity", 1.0f);

        texQuad.setAttributes(drawShader);
        texQuad.draw();
    }

    /**
     * Position x and y place the brush, and s scales it uniformly as its diameter. A MAGIC brush
     * type matches no case and draws nothing.
     */
    private void stampBrush(BaseObject brush, Position position, BrushType brushType, float opacity) {
        modelMatrix.reset();
        modelMatrix.translate(position.x, position.y, 0);
        modelMatrix.scale(position.s, position.s, 1);

        switch (brushType) {
            case ROUND:
                solidBrushShader.use();
                solidBrushShader.setMatrix("u_ProjM", activeMatrix);
                solidBrushShader.setMatrix("u_ModelM", modelMatrix);
                brush.setAttributes(solidBrushShader);
                brush.draw();
                break;
            case SQUARE:
                solidBrushShader.use();
                solidBrushShader.setMatrix("u_ProjM", activeMatrix);
                solidBrushShader.setMatrix("u_ModelM", modelMatrix);
                brush.setAttributes(solidBrushShader);
                brush.draw();
                break;
            // Callers pass the SoftStroke's spacing value as the opacity here; that value was read
            // from the eraser hardness.
            case SOFT:
                redShader.use();
                redShader.setMatrix("u_ProjM", activeMatrix);
                redShader.setMatrix("u_ModelM", modelMatrix);
                redShader.setTexture("u_Texture", 0, BrushResources.getSoftBrushTexture());
                redShader.setFloat("u_Alpha", opacity);
                redShader.setFloat("u_Pow", 2);
                brush.setAttributes(redShader);
                brush.draw();
                break;
        }
    }

    // scanline flood fill around the seed, drawing each filled span as a quad
    private boolean floodFill(FboTarget img, Point2f seed, float radius, int sensitivity, float softness) {
        // Coordinates are mapped into the downscaled image chosen in moveMagic. For example, seed
        // (300,200) with radius 15 at scale 0.5 becomes (150,100) with a radius of ceil(7.5)=8.
        final float scale = DisplayConstants.unitScale;

        Point2f coord = new Point2f(seed);
        coord.mult(scale);
        radius = (float)Math.ceil(radius * scale);

        // Returns null when the square around the seed does not overlap the image. The fill then
        // reports failure and nothing is drawn.
        int[] pixels = readRegion(img, coord, radius);
        if (null == pixels) {
            return false;
        }

        // With the example above, the region starts at (142,92) and is 16 pixels wide and high
        // before clipping.
        int ox = (int)(coord.x - radius);
        int oy = (int)(coord.y - radius);
        int diameter = (int)(2f * radius);

        Rect fullRect = new Rect(0, 0, img.getWidth(), img.getHeight());

        // A seed outside the image returns false, so stampPoint leaves the dirty rect untouched.
        if (!fullRect.contains((int)coord.x, (int)coord.y)) {
            return false;
        }

        Rect clip = new Rect(ox, oy, ox + diameter, oy + diameter);

        // After clipping, fullRect is the same rectangle that readRegion read back, so all fill
        // coordinates below are local to the pixel array.
        fullRect.intersect(clip);

        boolean[] filled = new boolean[pixels.length];

        int width = fullRect.width();
        int height = fullRect.height();

        // The seed expressed relative to the clipped region.
        int fillX = (int)coord.x - fullRect.left;
        int fillY = (int)coord.y - fullRect.top;

        Stack<Integer> stack = new Stack<>();

        // Sensitivity is capped at one less than half the region's shorter side, with a floor of
        // 1. For example, a 16x16 region gives a cap of 8, so a sensitivity of 20 becomes 7.
        int radiusCap = Math.min(width, height) / 2;

        if (sensitivity > radiusCap - 1) {
            sensitivity = Math.max(radiusCap - 1, 1);
        }

        // The scan needs canFill to turn false once markFilled has run on a pixel. Otherwise spans
        // would be pushed and filled again without end.
        FillVisitor visitor = new EraserFillRegion(this, sensitivity, fillX, fillY, radius, pixels, width, filled, softness);

        // y is pushed before x so that each pop returns x first and then y.
        stack.push(fillY);
        stack.push(fillX);

        while(!stack.isEmpty()) {
            int x = stack.pop();
            int y = stack.pop();

            // Walks left to just past the start of the fillable run that contains the popped
            // point.
            while(x >= 0 && visitor.isInside(x, y) && visitor.canFill(x, y)) {
                x--;
            }

            x++; // back to the leftmost fillable pixel
            int lastSpanX = -1;
            int tailX = -1;
            // These flags make the scan push one seed per contiguous fillable run above and below,
            // instead of one per pixel.
            boolean spannedUp = false;
            boolean spannedDown = false;

            while(x < width && visitor.isInside(x, y) && visitor.canFill(x, y)) {
                visitor.markFilled(x, y);

                if (lastSpanX == -1) {
                    lastSpanX = x;
                }

                if (!spannedUp && y > 0 && visitor.isInside(x, y - 1) && visitor.canFill(x, y - 1)) {
                    stack.push(y - 1); // push up
                    stack.push(x);
                    spannedUp = true;
                } else if (spannedUp && y > 0 && visitor.isInside(x, y - 1) && !visitor.canFill(x, y - 1)) {
                    spannedUp = false;
                }

                if (!spannedDown && y < height - 1 && visitor.isInside(x, y + 1) && visitor.canFill(x, y + 1)) {
                    stack.push(y + 1); // push down
                    stack.push(x);
                    spannedDown = true;
                } else if (spannedDown && y < height - 1 && visitor.isInside(x, y + 1) && !visitor.canFill(x, y + 1)) {
                    spannedDown = false;
                }

                // tailX ends one past the last filled pixel, so tailX − lastSpanX is the span
                // width.
                tailX = ++x;
            }

            // Each span is drawn as a quad one pixel high, mapped back to full resolution when the
            // image was downscaled. For example, local span 3..10 on row 4 at scale 0.5 with
            // origin (142,92) becomes x 290, y 192, width 14, height 2.
            if (lastSpanX != -1 && tailX != -1) {
                if (scale < 1.0f) {
                    drawQuad((fullRect.left + lastSpanX) / scale, (fullRect.top + y) / scale, (tailX - lastSpanX) / scale, 1 / scale);
                } else {
                    drawQuad(fullRect.left + lastSpanX, fullRect.top + y, tailX - lastSpanX, 1);
                }
            }
        }

        // This returns true whenever the seed lies inside the image, even if the seed pixel itself
        // could not be filled.
        return true;
    }

    /**
     * Draws an axis-aligned solid rectangle in active-area coordinates by scaling and translating
     * the solid unit quad.
     */
    private void drawQuad(float x, float y, float width, float height) {
        modelMatrix.reset();
        modelMatrix.translate(x, y, 0);
        modelMatrix.scale(width, height, 1);

        solidBrushShader.use();

        solidBrushShader.setMatrix("u_ProjM", activeMatrix);
        solidBrushShader.setMatrix("u_ModelM", modelMatrix);

        solidQuad.setAttributes(solidBrushShader);
        solidQuad.draw();
    }

    /**
     * Reads back the square around the seed clipped to the image bounds. The array covers exactly
     * the clipped rectangle.
     */
    private int[] readRegion(FboTarget img, Point2f seed, float radius) {
        int ox = (int)(seed.x - radius);
        int oy = (int)(seed.y - radius);
        int diameter = (int)(2f * radius);

        Rect scan = new Rect(ox, oy, ox + diameter, oy + diameter);
        Rect screen = new Rect(0, 0, img.getWidth(), img.getHeight());
        if (screen.intersect(scan)) {
            int[] pixels = img.readPixels(screen.left, screen.top, screen.width(), screen.height());
            return pixels;
        }

        return null;
    }

    /**
     * Callbacks the scanline fill uses to test and record pixels, with coordinates local to the
     * read-back region.
     */
    interface FillVisitor {
        boolean isInside(int x, int y);
        boolean canFill(int x, int y);
        void markFilled(int x, int y);
    }

    /**
     * Draws the source into a target scaled by the given factor, using its own orthographic
     * projection. For example, 1080x1920 at 0.75 gives 810x1440. Nearest filtering is then set on
     * the result for later sampling.
     */
    private FboTarget renderSoftBlur(FboTarget orig, float scale) {
        int width = (int)(orig.getWidth() * scale);
        int height = (int)(orig.getHeight() * scale);

        TransformMatrix modelMatrix = TransformMatrix.scaling(width, height, 1);
        TransformMatrix projM = TransformMatrix.ortho(0, width, 0, height, 0, 1);

        FboTarget target = renderer.obtainSized(width, height);

        drawShader.use();
        drawShader.setMatrix("u_ProjM", projM);
        drawShader.setMatrix("u_ModelM", modelMatrix);
        drawShader.setTexture("u_Texture", 0, orig.getTextureId());
        drawShader.setFloat("u_Opacity", 1.0f);

        texQuad.setAttributes(drawShader);

        target.renderWith(texQuad);

        Texture texture = target.getTexture();
        texture.bind();
        texture.setMinFilter(GLMinFilter.NEAREST);
        texture.setMagFilter(GLMagFilter.NEAREST);
        texture.unbind();

        return target;
    }

    @Override
    public ResourceBase getResourceBase() {
        // Drops this effect's references to the history lists before returning the base resource.
        // The lists themselves still belong to params.
        undoStack = null;
        redoStack = null;
        return super.getResourceBase();
    }

    /* undo/redo */

    public static enum BrushMode { ERASE, RESTORE }

    // class for undo/redo
    public abstract class Stroke {
        /**
         * Holds the eraser opacity captured at construction. Undo, redo and history folding pass
         * it to commitMask when replaying the stroke.
         */
        protected float size;
        protected BrushType brushType;
        protected BrushMode mode;

        /**
         * Snapshots the brush type, mode and opacity at the start of the drag, so later changes to
         * params do not affect the replay.
         */
        public Stroke(EraserParams params) {
            brushType = params.getBrushType();
            mode = params.getEraserMode();
            size = params.getEraserOpacity();
        }

        public BrushMode getMode() {
            return mode;
        }

        public BrushType getBrushType() {
            return brushType;
        }

        public float getSize() {
            return size;
        }

        /**
         * No-op for strokes without GPU resources. MagicStroke overrides it to delete its texture.
         */
        public void release() {
        }
    }

    public class SoftStroke extends Stroke {
        /**
         * Parallel lists kept the same length by addBrush. Entry i of brushes is drawn at entry i
         * of positions.
         */
        private List<Position> positions = new ArrayList<>();
        private List<BaseObject> brushes = new ArrayList<>();

        private float brushSize;
        private float spacing;
        private float scale;

        public SoftStroke(EraserParams params, float scale) {
            super(params);
            brushSize = params.getBrushRadius();
            size = params.getEraserOpacity();
            // The spacing value is taken from the eraser hardness and is used as the stamp opacity
            // on replay.
            this.spacing = params.getEraserHardness();
            this.scale = scale;
        }

        public void addBrush(BaseObject brush, Position position) {
            brushes.add(brush);
            positions.add(position);
        }

        public float getSpacing() {
            return spacing;
        }

        public List<BaseObject> getBrushes() {
            return brushes;
        }

        public List<Position> getPositions() {
            return positions;
        }
    }

    public class MagicStroke extends Stroke {
        private Rect dirtyRect;
        private Texture texture;
        private int width;
        private int height;
        private float strokeScale;

        public MagicStroke(EraserParams p, float strokeScale) {
            super(p);
            this.strokeScale = strokeScale;

            // The mask size bounds every dirty rectangle.
            FboTarget mask = p.getEraserMask();
            width = mask.getWidth();
            height = mask.getHeight();
        }

        @Override
        public void release() {
            texture.deleteTexture();
        }

        public void setSize(float size) {
            this.size = size;
        }

        public void setTexture(Texture texture) {
            this.texture = texture;
        }

        public void markDirty(Point2f center, int radius) {
            // Grows the radius by two pixels, clips the square to the mask and unions it into the
            // dirty rect. For example, center (100,50) with radius 10 gives the rectangle 88,38 to
            // 112,62.
            radius += 2;

            int ox = (int)(center.x - radius);
            int oy = (int)(center.y - radius);
            int diameter = 2 * radius;

            Rect scan = new Rect(ox, oy, ox + diameter, oy + diameter);
            Rect screen = new Rect(0, 0, width, height);

            // A square entirely outside the mask leaves the dirty rect unchanged, so it can still
            // be null at the end of the drag.
            if (screen.intersect(scan)) {
                if (dirtyRect == null) {
                    dirtyRect = screen;
                } else {
                    dirtyRect.union(screen);
                }
            }
        }

        public Rect getDirtyRect() {
            return dirtyRect;
        }

        public Texture getTexture() {
            return texture;
        }
    }

    public void addStrokeSegments(EraserParams p) {
        Point2f lastPoint = p.getLastPoint();
        Point2f nextPoint = p.getNextPoint();

        // The radius is scaled by the brush slider and divided by zoom, with a minimum of 1.
        // Stamps are spaced an eighth of the radius apart, and each is twice the radius across.
        float radius = Math.max(EraserParams.xLargeBrushPx * p.getBrushRadius() / zoom.s, 1);

        float d = 0.125f * radius;

        float dist = lastPoint.distance(nextPoint);
        if (dist != 0) {
            float dx = (nextPoint.x - lastPoint.x) / dist;
            float dy = (nextPoint.y - lastPoint.y) / dist;

            // For example, a radius of 16 gives a step of 2, so a distance of 9 gives ceil(4.5)=5
            // stamps at 0, 2, 4, 6 and 8 along the segment. The end point itself is not stamped.
            int numInter = (int)Math.ceil(dist / d);
            for (int i = 0; i < numInter; i++) {
                float x0 = lastPoint.x + dx * i * d;
                float y0 = lastPoint.y + dy * i * d;
                Position position = new Position(x0, y0, radius * 2);

                ((SoftStroke)currentStroke).addBrush(unitQuad, position);

                // currentStroke must be a SoftStroke here, which holds during a SOFT drag because
                // beginDrag created one.
                stampBrush(unitQuad, position, brushType, ((SoftStroke)currentStroke).getSpacing());
            }
        } else {
            Position position = new Position(lastPoint.x, lastPoint.y, radius * 2);

            ((SoftStroke)currentStroke).addBrush(unitQuad, position);

            stampBrush(unitQuad, position, brushType, ((SoftStroke)currentStroke).getSpacing());
        }
    }

    private void renderRegion(SoftStroke s) {
        // Uses the same accumulating blend as moveSoft, so the replay reproduces the coverage the
        // live stroke built up.
        BrushResources.setBlendMode(GLES20.GL_FUNC_ADD, GLES20.GL_ONE_MINUS_DST_COLOR, 1);

        List<BaseObject> brushes = s.getBrushes();
        List<Position> positions = s.getPositions();

        for (int i = 0; i < brushes.size(); i++) {
            BaseObject brush = brushes.get(i);
            Position position = positions.get(i);

            stampBrush(brush, position, s.getBrushType(), s.getSpacing());
        }
    }

    private void renderStroke(Stroke s) {
        // ROUND and SQUARE strokes replay nothing here.
        switch (s.getBrushType()) {
            case MAGIC:
                drawMagicStroke((MagicStroke)s);
                break;
            case SOFT:
                renderRegion((SoftStroke)s);
                break;
            case ROUND:
                break;
            case SQUARE:
                break;
        }
    }

    /**
     * Copies the part of the mask under the stroke's dirty rect into a texture owned by the
     * stroke. Because pushStroke calls this after commitMask, the copy holds the mask as it was
     * after the stroke.
     */
    private void renderMagic(MagicStroke s) {
        Rect dirtyRect = s.getDirtyRect();
        Texture texture;
        int textureId;
        FboTarget tmp;

        FboTarget mask = params.getEraserMask();

        textureId = mask.getTextureId();

        tmp = renderer.createSizedTarget(dirtyRect.width(), dirtyRect.height(), PixelFormat.RED);

        int imgWidth = mask.getWidth();
        int imgHeight = mask.getHeight();

        TransformMatrix modelM = TransformMatrix.createIdentity();
        modelM.scale(imgWidth, imgHeight, 1);

        // Normalised texture coordinates select the dirty rectangle. For example, a left edge of
        // 100 on a 1000-wide mask gives 0.1.
        float x0 = dirtyRect.left / (float)imgWidth;
        float y0 = dirtyRect.top / (float)imgHeight;
        float x1 = dirtyRect.right / (float)imgWidth;
        float y1 = dirtyRect.bottom / (float)imgHeight;

        // copies only the dirty part of the mask
        IndexedMesh copyTexQuad = new IndexedMesh(Utils.RECT_ORIGIN_0_5_VERTICES, Utils.indices, new float[]{x0, y0, x0, y1, x1, y1, x1, y0});

        TransformMatrix ortho = TransformMatrix.ortho(0, imgWidth, 0, imgHeight, 0, 1);

        drawShader.use();
        drawShader.setMatrix("u_ProjM", ortho);
        drawShader.setMatrix("u_ModelM", modelM);
        drawShader.setTexture("u_Texture", 0, textureId);
        drawShader.setFloat("u_Opacity", 1.0f);

        copyTexQuad.setAttributes(drawShader);
        tmp.renderWith(copyTexQuad);

        // The texture is detached so the stroke keeps it after the temporary target goes away.
        // MagicStroke.release deletes it later.
        texture = tmp.detachTexture();

        s.setTexture(texture);
    }

    /**
     * Creates the backup lazily, then copies the current mask into it, so the backup always
     * matches the mask after this call.
     */
    private void ensureMaskBackup() {
        if (maskBackup == null) {
            maskBackup = renderer.createTarget(PixelFormat.RED);
            maskBackup.clearWithColor(0, 0, 0, 1);
            params.setParam(EffectParamName.ERASER_MASK_BACKUP, maskBackup);
        }
        maskBackup.blitFrom(mask);
    }

    private void pushStroke() {
        if (currentStroke == null) {
            return;
        }

        // the oldest stroke is baked into the backup mask once the history is full
        if (undoStack.size() == 5) {
            if (maskBackup == null) {
                maskBackup = renderer.createTarget(PixelFormat.RED);
                maskBackup.clearWithColor(0, 0, 0, 1);
                params.setParam(EffectParamName.ERASER_MASK_BACKUP, maskBackup);
            }

            // Replays the oldest stroke through the intermediate mask into the backup, using its
            // own opacity and mode. This needs interMask to be held, which is true in both endDrag
            // and redo.
            Stroke bottom = undoStack.removeFirst();

            BrushResources.setBlendMode(GLES20.GL_FUNC_ADD, GLES20.GL_ONE_MINUS_DST_COLOR, 1);

            interMask.renderWith(new EraserRevertAction(this, bottom));

            commitMask(maskBackup, bottom.getSize(), bottom.getMode());

            bottom.release();
        }

        // The first time a magic stroke is pushed, it gets full opacity and a copy of its dirty
        // mask region. A redone stroke already has a texture and skips this step.
        if (currentStroke.getBrushType() == BrushType.MAGIC && ((MagicStroke)currentStroke).getTexture() == null) {
            MagicStroke magicStroke = (MagicStroke)currentStroke;
            magicStroke.setSize(1);
            if(magicStroke.getDirtyRect() == null) {
                currentStroke = null;
                return;
            } else {
                renderMagic(magicStroke);
            }
        }

        undoStack.add(currentStroke);
        currentStroke = null;
    }

    private void undo() {
        if (undoStack.isEmpty()) {
            return;
        }

        // The redo list is capped at five by dropping its oldest entry.
        if (redoStack.size() == 5) {
            redoStack.removeFirst();
        }

        redoStack.add(undoStack.removeLast());

        interMask = renderer.obtainPooled(1, PixelFormat.RED);

        // rebuild the mask from the backup by replaying the remaining strokes
        if (maskBackup == null) {
            mask.clearWithColor(0, 0, 0, 0);
        } else {
            mask.blitFrom(maskBackup);
        }

        for (Stroke s : undoStack) {
            // Non-magic strokes are redrawn into the intermediate mask and committed with their
            // own opacity and mode. Magic strokes are drawn straight onto the mask.
            if (s.getBrushType() != BrushType.MAGIC) {
                interMask.renderWith(new EraserClearTask(this, s));
                commitMask(mask, s.getSize(), s.getMode());
            } else {
                mask.renderDirect(new EraserCommitAction(this, s));
            }
        }

        renderer.markFree(interMask);
        interMask = null;
    }

    private void redo() {
        if (redoStack.isEmpty()) {
            return;
        }

        // Re-applies the newest undone stroke to the mask, then pushStroke puts it back on the
        // undo list.
        currentStroke = redoStack.removeLast();

        interMask = renderer.obtainPooled(1, PixelFormat.RED);

        if (currentStroke.getBrushType() != BrushType.MAGIC) {
            interMask.renderWith(new EraserFinishAction(this));
            commitMask(mask, currentStroke.getSize(), currentStroke.getMode());
        } else {
            mask.renderDirect(new EraserRefreshAction(this));
        }

        // pushStroke can fold the oldest stroke into the backup, which uses interMask. That is why
        // the target is released only after this call.
        pushStroke();

        renderer.markFree(interMask);
        interMask = null;
    }

    private void invertMask() {
        // After the inversion, the backup is set to the inverted mask and both histories are
        // emptied, so undo cannot step back past an inversion.
        clearMask();
        ensureMaskBackup();
        params.clearUndoBrushPaths();
        params.clearRedoBrushPaths();
    }

    private void clearMask() {
        modelMatrix.reset();
        modelMatrix.scale(mask.getWidth(), mask.getHeight(), 1);

        solidBrushShader.use();
        solidBrushShader.setMatrix("u_ProjM", activeMatrix);
        solidBrushShader.setMatrix("u_ModelM", modelMatrix);

        solidQuad.setAttributes(solidBrushShader);

        // Read as source factor one minus destination colour with a destination factor of zero, a
        // full-intensity quad leaves 1 minus the old value in each mask pixel.
        BrushResources.setBlendMode(GLES20.GL_FUNC_ADD, GLES20.GL_ONE_MINUS_DST_COLOR, 0);

        mask.renderDirect(solidQuad);

        BrushResources.resetBlend();
    }

    /**
     * These public entry points all forward to renderStroke. drawPreview and drawCurrent replay
     * whichever stroke is current.
     */
    public void drawStrokeLayer(Stroke stroke) {
        renderStroke(stroke);
    }

    public void drawStrokePreview(Stroke stroke) {
        renderStroke(stroke);
    }

    public void drawPreview() {
        renderStroke(currentStroke);
    }

    public void drawStroke(Stroke stroke) {
        renderStroke(stroke);
    }

    public void drawCurrent() {
        renderStroke(currentStroke);
    }

    /**
     * The contrast argument is passed to the fill as its sensitivity, and the magic hardness as
     * its softness. Only a fill that ran extends the stroke's dirty rect, in full-resolution
     * coordinates.
     */
    public void stampPoint(FboTarget image, Point2f position, int radius, int contrast, EraserParams p) {
        if (floodFill(image, position, radius, contrast, p.getMagicEraserHardness())) {
            MagicStroke magicStroke = (MagicStroke)currentStroke;
            magicStroke.markDirty(position, radius);
        }
    }

    /**
     * Separable blur: a vertical pass into a pooled temporary target, then a horizontal pass back
     * into the intermediate mask.
     */
    private void blurInterMask() {
        int width = interMask.getWidth();
        int height = interMask.getHeight();

        modelMatrix.reset();
        modelMatrix.scale(width, height, 1);

        blurShader.use();
        blurShader.setMatrix("u_ProjM", activeMatrix);
        blurShader.setMatrix("u_ModelM", modelMatrix);
        blurShader.setVec2("u_Size", width, height);
        blurShader.setInt("u_Type", 0);

        texQuad.setAttributes(blurShader);

        int passes = 1;
        float currentAlpha = 1f;
        FboTarget tmp = renderer.obtainPooled(1, PixelFormat.RED);
        Texture inTexture = interMask.getTexture();
        for (int i = 0; i < passes; i++) {
            // The direction length starts at 1 and drops by 0.2 per pass. With a single pass only
            // the value 1 is used.
            blurShader.setVec2("u_Direction", 0, currentAlpha);
            blurShader.setTexture("u_Texture", 0, inTexture.getTextureId());
            tmp.renderWith(texQuad);
            Texture tmpTexture = tmp.getTexture();

            blurShader.setMatrix("u_ProjM", activeMatrix);
            blurShader.setVec2("u_Direction", currentAlpha, 0);
            blurShader.setTexture("u_Texture", 0, tmpTexture.getTextureId());
            interMask.renderWith(texQuad);

            // The blurred intermediate mask becomes the input for any following pass.
            inTexture = interMask.getTexture();

            currentAlpha -= 0.2f;
        }

        renderer.markFree(tmp);
    }
}

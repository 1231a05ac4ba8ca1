/*
 * Paints brush strokes on a raster layer as GPU masks and keeps a short undo and redo history of
 * them. Drag events reach onParamsReset in the order START, MOVE, END. START obtains a one-channel
 * stamp mask, and each MOVE stamps the newest segment into it and records that segment. END bakes
 * the mask into the color mask for COLOR strokes or, by a ping-pong merge, into the ld mask for
 * LIGHTEN and DARKEN strokes. At most five strokes stay replayable, and older ones are baked into
 * backup masks. createEffectParams blends both masks, plus any live stroke as a preview, over a
 * base texture.
 */
package com.norvero.shapicalx.effects;

import android.opengl.GLES20;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.data.RGB;
import com.norvero.shapicalx.data.RGBA;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.effects.effectParams.BrushParams;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EraserParams;
import com.norvero.shapicalx.enums.DragStatus;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.enums.PixelFormat;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.interfaces.Drawable2;
import com.norvero.shapicalx.interfaces.ExtensionProvider;
import com.norvero.shapicalx.objects.IndexedMesh;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.shader.ShaderManager;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.utils.BrushResources;
import com.norvero.shapicalx.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BrushEffect extends EffectBase {
    private EditorController renderContext;
    /**
     * Full-layer quad, scaled by activeWidth and activeHeight for mask and compositing passes;
     * defaultQuadMesh below is the one stamped by drawStamp.
     */
    private IndexedMesh quadMesh = new IndexedMesh(Utils.vertices, Utils.indices, Utils.texCoords);
    private IndexedMesh defaultQuadMesh = new IndexedMesh(Utils.defVertices, Utils.indices, Utils.texCoords);
    /**
     * One-channel target (RED16F when supported, else RED) holding the stamps of the stroke being
     * drawn or replayed; taken from the pool per stroke and set to null once returned.
     */
    private FboTarget maskTarget;
    /**
     * Two-channel partner of ldMaskTarget: merges write here and the references are then swapped,
     * so a merge reads one target while drawing into the other.
     */
    private FboTarget tempTarget;
    private TransformMatrix modelMatrix = TransformMatrix.createIdentity();
    private ShapeGObject objectSet;
    private Position position;
    private float brushAlpha;
    private RGB brushColor;
    /**
     * Committed strokes, oldest first, capped at five by commitStroke; this is the list held by
     * BrushParams, so changes made here persist there.
     */
    private LinkedList<BrushStroke> strokes;
    /**
     * Strokes taken back by undo, newest last, at most five; redo pops from the end.
     */
    private LinkedList<BrushStroke> redoStrokes;
    private BrushStroke currentStroke;
    float brushSize;
    private final float halfScreenSize;
    private BrushMode brushMode;
    Point2f startPoint;
    Point2f endPoint;
    /**
     * Color mask that COLOR strokes are baked into; ldMaskTarget takes LIGHTEN and DARKEN strokes.
     */
    private FboTarget colorTarget;
    private FboTarget ldMaskTarget;
    /**
     * Both backups hold strokes that dropped out of the five-stroke history; they stay null until
     * the first such stroke, and redraws start from them instead of a cleared mask.
     */
    private FboTarget colorMaskBackup;
    private FboTarget ldMaskBackup;
    private BrushParams effectParams;

    private DragStatus dragStatus;
    private MaskAction maskAction;
    /**
     * Set by the first MOVE after START, so an END with no MOVE commits nothing.
     */
    private boolean strokeInProgress;

    public static final RGBA WHITE_STROKE = new RGBA(1.0f, 1.0f, 1.0f, 0.25f);
    public static final RGBA GREEN_STROKE = new RGBA(0.0f, 1.0f, 0.0f, 0.25f);

    /**
     * Number of ld and color strokes currently in strokes, not counting those baked into backups;
     * mirrored into BrushParams after each change.
     */
    private int ldStrokeCount;
    private int colorStrokeCount;

    private ShaderProgram drawShader;
    private ShaderProgram ldMaskDrawShader;
    private ShaderProgram alphaMaskDrawShader;
    private ShaderProgram redShader;
    private ShaderProgram ldInterMaskMergeShader;
    private ShaderProgram blendShader;
    private ShaderProgram solidModeShader;

    public BrushEffect(EditorController context) {
        super(context);
        renderContext = context;
        ShaderManager manager = context.getFileManager();
        drawShader = manager.getProgram(ShaderName.DRAW);
        ldMaskDrawShader = manager.getProgram(ShaderName.LD_MASK_DRAW);
        alphaMaskDrawShader = manager.getProgram(ShaderName.ALPHA_MASK_DRAW);
        redShader = manager.getProgram(ShaderName.RED);
        ldInterMaskMergeShader = manager.getProgram(ShaderName.LD_INTER_MASK_MERGE);
        blendShader = manager.getProgram(ShaderName.BLEND);
        solidModeShader = manager.getProgram(ShaderName.SOLID_MODE);
        position = context.getRenderer().getTransform();
        halfScreenSize = Math.min(context.getGlWidth(), context.getGlHeight()) / 2f;
    }

    /**
     * Draws one brush-tip quad at (x, y), scaled by 2 * size on both axes. Only the model matrix
     * and u_Pow are set here; redShader, its texture and the mesh attributes must already be bound
     * by drawBrushTip.
     */
    private void drawStamp(float x, float y, float size, float pow) {
        modelMatrix.reset();
        modelMatrix.translate(x, y, 0);
        modelMatrix.scale(2 * size, 2 * size, 1);
        redShader.setMatrix("u_ModelM", modelMatrix);
        redShader.setFloat("u_Pow", pow);
        defaultQuadMesh.draw();
    }

    /**
     * Stamps evenly spaced tips from start toward end. Spacing is an eighth of size but at least
     * 1, and the count rounds up: with size 40 the step is 5, so a 12-unit segment gets stamps at
     * 0, 5 and 10 along it. The last stamp falls at (stepCount - 1) * step, short of end.
     */
    void drawStroke(Point2f start, Point2f end, float size) {
        drawBrushTip();
        float dist = start.distance(end);
        // A segment of zero length, such as a tap, gets a single stamp drawn with u_Pow 1 instead
        // of the 2 used along a moving segment.
        if (dist == 0) {
            drawStamp(start.x, start.y, size, 1f);
        } else {
            float dx = (end.x - start.x) / dist;
            float dy = (end.y - start.y) / dist;
            float step = Math.max(size * 0.125f, 1f);
            int stepCount = (int) Math.ceil(dist / step);
            for (int i = 0; i < stepCount; ++i) {
                drawStamp(start.x + i * dx * step, start.y + i * dy * step, size, 2f);
            }
        }
    }

    /**
     * Draws color into target with maskTarget as the shader's texture. The caller must already
     * have set modelMatrix to the full layer size, because this pass draws with it.
     */
    private void drawColorLayer(FboTarget target, float alpha, RGB color) {
        // With zero brush intensity the mask is subtracted from the target instead of painted on.
        // This checks the alpha argument, not the brushAlpha field, and the blend is reset at the
        // end.
        if (alpha == 0) BrushResources.setBlendMode(GLES20.GL_FUNC_REVERSE_SUBTRACT, GLES20.GL_DST_COLOR, 1);
        alphaMaskDrawShader.use();
        alphaMaskDrawShader.setMatrix("u_ProjM", activeMatrix);
        alphaMaskDrawShader.setMatrix("u_ModelM", modelMatrix);
        alphaMaskDrawShader.setTexture("u_Texture", 0, maskTarget.getTextureId());
        alphaMaskDrawShader.setVec3("u_Color", color.r, color.g, color.blue);
        // A zero alpha is sent as 1, so the subtracting pass uses the mask at full strength.
        alphaMaskDrawShader.setFloat("u_Alpha", alpha > 0 ?  alpha : 1f);
        quadMesh.setAttributes(alphaMaskDrawShader);
        target.renderDirect(quadMesh);
        if (alpha == 0) BrushResources.resetBlend();
    }

    /**
     * Builds the final image into target in two passes. First the base texture is blended with the
     * color mask into a pooled layer target. Then the ld mask is applied while drawing that result
     * into target. During a MOVE the live stroke is folded in as a preview without touching the
     * committed masks.
     */
    private void composeLayers(FboTarget target, int baseTextureId) {
        // This local shadows the tempTarget field: it holds the blended result, while
        // this.tempTarget below is the ld merge buffer.
        FboTarget tempTarget = renderer.obtainLayerTarget();
        FboTarget colorMask = colorTarget;
        FboTarget ldMask = ldMaskTarget;
        modelMatrix.reset();
        modelMatrix.scale(activeWidth, activeHeight, 1);
        // Preview of a COLOR stroke: target gets a copy of the committed color mask with the live
        // stroke drawn on top and serves as the blend texture; it is overwritten only in the last
        // pass, after being read.
        if (dragStatus == DragStatus.MOVE && brushMode == BrushMode.COLOR) {
            target.blitFrom(colorTarget);
            drawColorLayer(target, brushAlpha, brushColor);
            colorMask = target;
        }

        blendShader.use();
        blendShader.setMatrix("u_ProjM", activeMatrix);
        blendShader.setMatrix("u_ModelM", modelMatrix);
        blendShader.setTexture("u_Base", 0, baseTextureId);
        blendShader.setTexture("u_Blend", 1, colorMask.getTextureId());
        blendShader.setInt("u_Mode", 5);
        quadMesh.setAttributes(blendShader);
        tempTarget.renderWith(quadMesh);

        // Preview of a LIGHTEN or DARKEN stroke: the merge goes into this.tempTarget with no swap,
        // so ldMaskTarget stays as committed until END.
        if (dragStatus == DragStatus.MOVE && brushMode != BrushMode.COLOR) {
            mergeLdMask(this.tempTarget, ldMaskTarget, brushAlpha, brushMode);
            ldMask = this.tempTarget;
        }
        ldMaskDrawShader.use();
        ldMaskDrawShader.setMatrix("u_ProjM", activeMatrix);
        ldMaskDrawShader.setMatrix("u_ModelM", modelMatrix);
        ldMaskDrawShader.setTexture("u_ldMask", 0, ldMask.getTextureId());
        ldMaskDrawShader.setTexture("u_Texture", 1, tempTarget.getTextureId());
        quadMesh.setAttributes(ldMaskDrawShader);
        target.renderWith(quadMesh);

        // Returns the pooled blend target; target itself is left with the caller.
        renderer.markFree(tempTarget);
    }

    /**
     * Merges the stamps in maskTarget into baseLdMask at the given intensity and draws the result
     * into a separate target; callers then swap the two. u_Mode is 0 for DARKEN and 1 otherwise, a
     * mapping separate from BrushMode.value.
     */
    private void mergeLdMask(FboTarget target, FboTarget baseLdMask, float alpha, BrushMode mode) {
        ldInterMaskMergeShader.use();
        ldInterMaskMergeShader.setMatrix("u_ProjM", activeMatrix);
        ldInterMaskMergeShader.setMatrix("u_ModelM", modelMatrix);
        ldInterMaskMergeShader.setTexture("u_LDMask", 0, baseLdMask.getTextureId());
        ldInterMaskMergeShader.setTexture("u_InterLDMask", 1, maskTarget.getTextureId());
        ldInterMaskMergeShader.setInt("u_Mode", mode == BrushMode.DARKEN ? 0 : 1);
        ldInterMaskMergeShader.setFloat("u_Intensity", alpha);
        quadMesh.setAttributes(ldInterMaskMergeShader);
        target.renderWith(quadMesh);
    }

    /**
     * Replays a recorded stroke into the target being rendered. Points are read four floats at a
     * time as start x, start y, end x, end y, and each group is drawn as one segment at the
     * stroke's size. Used by redrawColorStrokes.
     */
    private class BrushPathUpdater implements Drawable2 {
        private BrushStroke stroke;

        public BrushPathUpdater(BrushStroke stroke) {
            this.stroke = stroke;
        }

        @Override
        public void draw() {
            drawBrushTip();
            for (int i = 0; i < stroke.getPoints().size(); i += 4) {
                drawStroke(new Point2f(stroke.getPoints().get(i), stroke.getPoints().get(i + 1)), new Point2f(stroke.getPoints().get(i + 2), stroke.getPoints().get(i + 3)), stroke.getSize());
            }
        }
    }

    /**
     * Same replay of a recorded stroke's segments; used by redrawLdStrokes for LIGHTEN and DARKEN
     * strokes.
     */
    private class BrushPathUpdaterAlt implements Drawable2 {
        private BrushStroke stroke;

        public BrushPathUpdaterAlt(BrushStroke stroke) {
            this.stroke = stroke;
        }

        @Override
        public void draw() {
            drawBrushTip();
            for (int i = 0; i < stroke.getPoints().size(); i += 4) {
                float size;

                size = stroke.getSize();
                drawStroke(new Point2f(stroke.getPoints().get(i), stroke.getPoints().get(i + 1)), new Point2f(stroke.getPoints().get(i + 2), stroke.getPoints().get(i + 3)), size);
            }
        }
    }

    /**
     * Same replay; used by commitStroke to re-stamp the oldest stroke before baking it into a
     * backup.
     */
    private class BrushSegmentReplay implements Drawable2 {
        private BrushStroke stroke;

        public BrushSegmentReplay(BrushStroke stroke) {
            this.stroke = stroke;
        }

        @Override
        public void draw() {
            drawBrushTip();
            for (int i = 0; i < stroke.getPoints().size(); i += 4) {
                drawStroke(new Point2f(stroke.getPoints().get(i), stroke.getPoints().get(i + 1)), new Point2f(stroke.getPoints().get(i + 2), stroke.getPoints().get(i + 3)), stroke.getSize());
            }
        }
    }

    /**
     * Same replay; used by redoStroke to rebuild a whole stroke's stamps in one pass.
     */
    private class BrushSegmentReplayCopy implements Drawable2 {
        private BrushStroke stroke;

        public BrushSegmentReplayCopy(BrushStroke stroke) {
            this.stroke = stroke;
        }

        @Override
        public void draw() {
            drawBrushTip();
            for (int i = 0; i < stroke.getPoints().size(); i += 4) {
                float size;

                size = stroke.getSize();
                drawStroke(new Point2f(stroke.getPoints().get(i), stroke.getPoints().get(i + 1)), new Point2f(stroke.getPoints().get(i + 2), stroke.getPoints().get(i + 3)), size);
            }
        }
    }

    /**
     * Draws only the live segment from startPoint to endPoint at the current brushSize; rendered
     * into maskTarget on each MOVE.
     */
    private class BrushStrokeAction implements Drawable2 {
        @Override
        public void draw() {
            drawBrushTip();
            drawStroke(startPoint, endPoint, brushSize);
        }
    }

   /**
    * Replayable record of one stroke: its settings when drawn plus every segment it covered, so
    * undo, redo and history baking redraw it with those settings rather than the current ones.
    */
   public class BrushStroke {
        private List<Float> points = new ArrayList<>();
        private float size;
        private float alpha;
        private BrushMode mode;
        private RGB color;

        public BrushStroke(float size, float alpha, RGB color){
            this.size = size;
            this.alpha = alpha;
            this.mode = BrushMode.COLOR;
            this.color = new RGB(color);
        }

       /**
        * For LIGHTEN and DARKEN strokes only; COLOR throws IllegalArgumentException. color stays
        * null, so getColor returns null for these strokes.
        */
       public BrushStroke(float size, float alpha, BrushMode mode){
           this.size = size;
           this.alpha = alpha;
           this.mode = mode;
           com.google.common.base.Preconditions.checkArgument(mode != BrushMode.COLOR);
       }

       public BrushMode getMode(){
           return mode;
       }

       /**
        * Appends four floats per segment, in the start x, start y, end x, end y order the replay
        * classes read back.
        */
       public void addSegment(Point2f start, Point2f end){
           points.add(start.x);
           points.add(start.y);
           points.add(end.x);
           points.add(end.y);
       }

       public RGB getColor(){
           return color;
       }

       public float getAlpha(){
           return alpha;
       }

       /**
        * Returns the stored list itself, so callers see later additions.
        */
       public List<Float> getPoints(){
           return points;
       }

       public float getSize(){
           return size;
       }
    }

    /**
     * Handles END: bakes the finished stroke's mask into its layer, commits the stroke to history
     * and returns the per-stroke targets to the pool.
     */
    private void finishStroke(){
        if (strokeInProgress) {
            modelMatrix.reset();
            modelMatrix.scale(activeWidth, activeHeight, 1);
            if (brushMode == BrushMode.COLOR) {
                drawColorLayer(colorTarget, brushAlpha, brushColor);
            } else {
                mergeLdMask(tempTarget, ldMaskTarget, brushAlpha, brushMode);
                // Ping-pong swap: the merged result becomes ldMaskTarget, and the old mask moves
                // into tempTarget to be returned below.
                FboTarget temp = tempTarget;
                tempTarget = ldMaskTarget;
                ldMaskTarget = temp;
                effectParams.setBrushLdMask(ldMaskTarget);
            }
            // commitStroke may re-stamp into maskTarget and use tempTarget when it bakes the
            // oldest stroke, so the targets are returned only after it.
            commitStroke();
        }
        renderer.markFree(tempTarget);
        renderer.markFree(maskTarget);
        // The fields are nulled so the next stroke or redraw obtains its own targets.
        maskTarget = null;
        tempTarget = null;

        effectParams.setDragStatus(DragStatus.NONE);

        strokeInProgress = false;
    }

    /**
     * Handles each MOVE. Under the GL_FUNC_ADD blend set here, the newest segment is stamped into
     * maskTarget, which prepareStroke must already have obtained. The segment is also recorded in
     * currentStroke for later replay.
     */
    private void beginStroke(){
        strokeInProgress = true;
        BrushResources.setBlendMode(GLES20.GL_FUNC_ADD, GLES20.GL_ONE_MINUS_DST_COLOR, 1);
        maskTarget.renderDirect(new BrushStrokeAction());
        currentStroke.addSegment(startPoint, endPoint);
    }

    /**
     * Handles START: obtains and clears the stamp mask, plus a two-channel merge buffer for
     * LIGHTEN and DARKEN, and starts a stroke record with the current brush settings.
     */
    private void prepareStroke(){
        maskTarget = renderer.obtainPooled(1,
                BrushResources.isSupported(PixelFormat.RED16F) ? PixelFormat.RED16F : PixelFormat.RED);
        maskTarget.clearWithColor(0, 0, 0, 1.0f);
        if (brushMode != BrushMode.COLOR)
        {
            tempTarget = renderer.obtainPooled(1,
                    (PixelFormat) BrushResources.findFirstSupported(new ExtensionProvider[] { PixelFormat.RG16F, PixelFormat.RG }));
            tempTarget.clearWithColor(0, 0, 0, 1.0f);

            currentStroke = new BrushEffect.BrushStroke(brushSize, brushAlpha, brushMode);
        }
        else{
            currentStroke = new BrushEffect.BrushStroke(brushSize, brushAlpha, brushColor);
        }

        // Stays false until the first MOVE, which finishStroke checks.
        strokeInProgress = false;
    }

    /**
     * Re-applies the most recently undone stroke. Its whole path is replayed into a fresh stamp
     * mask and baked into its layer. Baking uses the stroke's stored alpha, color and mode rather
     * than the current brush settings, and the stroke is then committed back to history. Does
     * nothing when the redo list is empty.
     */
    private void redoStroke(){
        if (redoStrokes.isEmpty())
            return;
        currentStroke = redoStrokes.removeLast();
        maskTarget = renderer.obtainPooled(1,
                BrushResources.isSupported(PixelFormat.RED16F) ? PixelFormat.RED16F : PixelFormat.RED);
        BrushResources.setBlendMode(GLES20.GL_FUNC_ADD, GLES20.GL_ONE_MINUS_DST_COLOR, 1);

        if(currentStroke.getMode() != BrushMode.COLOR)
        {
            // Only LIGHTEN and DARKEN strokes need the merge buffer; for COLOR it stays null.
            tempTarget = renderer.obtainPooled(1,
                    (PixelFormat) BrushResources.findFirstSupported(new ExtensionProvider[] { PixelFormat.RG16F, PixelFormat.RG }));
        }

        startPoint = new Point2f();
        endPoint = new Point2f();
        maskTarget.renderWith(new BrushSegmentReplayCopy(currentStroke));

        modelMatrix.reset();
        modelMatrix.scale(activeWidth, activeHeight, 1);
       if (currentStroke.getMode() == BrushMode.COLOR) {
           drawColorLayer(colorTarget, currentStroke.getAlpha(), currentStroke.getColor());
       } else {
           mergeLdMask(tempTarget, ldMaskTarget, currentStroke.getAlpha(), currentStroke.getMode());
           FboTarget temp = tempTarget;
           tempTarget = ldMaskTarget;
           ldMaskTarget = temp;
           effectParams.setBrushLdMask(ldMaskTarget);
       }
        commitStroke();

        renderer.markFree(tempTarget);
        renderer.markFree(maskTarget);
        maskTarget = null;
        tempTarget = null;
    }

    /**
     * Rebuilds colorTarget after an undo. It starts from the backup, or from transparent black
     * when none exists. Every COLOR stroke still in history is then replayed and drawn on top,
     * oldest first, so the layering matches the order they were drawn.
     */
    private void redrawColorStrokes() {
        if (colorMaskBackup == null) {
            colorTarget.clearWithColor(0f, 0f, 0f, 0f);
        } else {
            colorTarget.blitFrom(colorMaskBackup);
        }
        // With no COLOR strokes left in history, the backup alone is the result.
        if (colorStrokeCount == 0) {
            return;
        }
        maskTarget = renderer.obtainPooled(1,
                BrushResources.isSupported(PixelFormat.RED16F) ? PixelFormat.RED16F : PixelFormat.RED);
        BrushResources.setBlendMode(GLES20.GL_FUNC_ADD, GLES20.GL_ONE_MINUS_DST_COLOR, 1);

        renderer.markFree(maskTarget);
        for(BrushEffect.BrushStroke stroke : strokes){
            if(stroke.getMode() == BrushMode.COLOR) {
                maskTarget.renderWith(new BrushPathUpdater(stroke));
                modelMatrix.reset();
                modelMatrix.scale(activeWidth, activeHeight, 1);
                drawColorLayer(colorTarget, stroke.getAlpha(), stroke.getColor());
            }
        }
        maskTarget = null;
        startPoint = new Point2f();
        endPoint = new Point2f();
    }

    /**
     * Rebuilds the ld mask after an undo the same way: start from the backup or a cleared mask,
     * then merge each remaining LIGHTEN or DARKEN stroke in order, swapping after every merge so
     * each one builds on the previous result.
     */
    private void redrawLdStrokes() {
        if (ldMaskBackup == null){
            ldMaskTarget.clearWithColor(0f, 0f, 0f, 0f);
        } else {
            ldMaskTarget.blitFrom(ldMaskBackup);
        }
        if (ldStrokeCount == 0) {
            return;
        }

        maskTarget = renderer.obtainPooled(1,
                BrushResources.isSupported(PixelFormat.RED16F) ? PixelFormat.RED16F : PixelFormat.RED);
        tempTarget = renderer.obtainPooled(1,
                (PixelFormat) BrushResources.findFirstSupported(new ExtensionProvider[] { PixelFormat.RG16F, PixelFormat.RG }));
        BrushResources.setBlendMode(GLES20.GL_FUNC_ADD, GLES20.GL_ONE_MINUS_DST_COLOR, 1);

        startPoint = new Point2f();
        endPoint = new Point2f();
        for(BrushEffect.BrushStroke stroke : strokes){
            if(stroke.getMode() != BrushMode.COLOR) {
                maskTarget.renderWith(new BrushPathUpdaterAlt(stroke));
                modelMatrix.reset();
                modelMatrix.scale(activeWidth, activeHeight, 1);
                mergeLdMask(tempTarget, ldMaskTarget, stroke.getAlpha(), stroke.getMode());
                FboTarget temp = tempTarget;
                tempTarget = ldMaskTarget;
                ldMaskTarget = temp;
                effectParams.setBrushLdMask(ldMaskTarget);
            }
        }
        renderer.markFree(tempTarget);
        renderer.markFree(maskTarget);
        maskTarget = null;
        tempTarget = null;
    }

    /**
     * Appends currentStroke to history and updates the per-layer counts, baking the oldest stroke
     * into its backup first when history is full. Example: with five strokes [color, ld, color,
     * ld, color] and a new ld stroke, colorStrokeCount falls from 3 to 2, then after the append
     * ldStrokeCount rises from 2 to 3. Requires maskTarget to be set.
     */
    private void commitStroke(){
        if(strokes.size() == 5) {
            // The oldest stroke is baked into the backup masks before it leaves the history
            BrushStroke old = strokes.removeFirst();

            BrushResources.setBlendMode(GLES20.GL_FUNC_ADD, GLES20.GL_ONE_MINUS_DST_COLOR, 1);

            startPoint = new Point2f();
            endPoint = new Point2f();
            maskTarget.renderWith(new BrushSegmentReplay(old));

            if(old.getMode() == BrushMode.COLOR){
                // The stroke now lives in the backup, so it no longer counts toward the history
                // total.
                --colorStrokeCount;
                if (colorMaskBackup == null) {
                    colorMaskBackup = renderer.obtain();
                    colorMaskBackup.clearWithColor(0f, 0f, 0f, 0f);
                    effectParams.setParam(EffectParamName.BRUSH_COLOR_MASK_BACKUP, colorMaskBackup);
                }
                modelMatrix.reset();
                modelMatrix.scale(activeWidth, activeHeight, 1);
                drawColorLayer(colorMaskBackup, old.getAlpha(), old.getColor());
            } else {
                --ldStrokeCount;
                if (ldMaskBackup == null) {
                    ldMaskBackup = renderer.createTarget((PixelFormat) BrushResources.findFirstSupported(new ExtensionProvider[]{ PixelFormat.RG16F, PixelFormat.RG }));
                    ldMaskBackup.clearWithColor(0f, 0f, 0f, 1f);
                    effectParams.setParam(EffectParamName.BRUSH_LD_MASK_BACKUP, ldMaskBackup);
                }
                // COLOR strokes arrive here without a merge buffer, so one is obtained and cleared
                // for the backup merge.
                if (tempTarget == null) {
                    tempTarget = renderer.obtainPooled(1,
                            (PixelFormat) BrushResources.findFirstSupported(new ExtensionProvider[] { PixelFormat.RG16F, PixelFormat.RG }));
                    tempTarget.clearWithColor(0, 0, 0, 1.0f);
                }
                modelMatrix.reset();
                modelMatrix.scale(activeWidth, activeHeight, 1);
                mergeLdMask(tempTarget, ldMaskBackup, old.getAlpha(), old.getMode());
                FboTarget temp = tempTarget;
                // Same ping-pong swap as for the live mask, applied to the backup.
                tempTarget = ldMaskBackup;
                ldMaskBackup = temp;
                effectParams.setBrushLdMaskBackup(ldMaskBackup);
            }
        }

        strokes.add(currentStroke);

        if(currentStroke.getMode() == BrushMode.COLOR){
            ++colorStrokeCount;
        }
        else {
            ++ldStrokeCount;
        }

        effectParams.setBrushLdPathsCount(ldStrokeCount);
        effectParams.setBrushColorPathsCount(colorStrokeCount);

        currentStroke = null;
    }

    /**
     * Moves the newest stroke to the redo list and rebuilds only the layer that stroke belonged
     * to. Does nothing when history is empty.
     */
    private void undoStroke(){
        if (strokes.isEmpty())
            return;

        // The redo list keeps at most five strokes; the oldest is dropped to make room.
        if(redoStrokes.size() == 5) {
            redoStrokes.removeFirst();
        }
        BrushStroke stroke = strokes.removeLast();
        redoStrokes.add(stroke);

        if(stroke.getMode() == BrushMode.COLOR){
            --colorStrokeCount;
            if (colorStrokeCount >= 0) {
                effectParams.setParam(EffectParamName.BRUSH_COLOR_PATHS_COUNT, colorStrokeCount);
                redrawColorStrokes();
            }
        }

        if (stroke.getMode() != BrushMode.COLOR) {
            --ldStrokeCount;
            if (ldStrokeCount >= 0) {
                effectParams.setParam(EffectParamName.BRUSH_LD_PATHS_COUNT, ldStrokeCount);
                redrawLdStrokes();
            }
        }
    }

    // Prepare GL state
    private void drawBrushTip() {
        // drawStamp relies on this binding and sets only the model matrix and u_Pow afterwards, so
        // this must run before any stamp.
        redShader.use();
        redShader.setMatrix("u_ProjM", activeMatrix);
        redShader.setTexture("u_Texture", 0, BrushResources.getSoftBrushTexture());
        redShader.setFloat("u_Alpha", 1f);
        defaultQuadMesh.setAttributes(redShader);
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.BRUSH;
    }

    /**
     * Despite its name, renders the brushed image: a pooled layer target gets the base texture
     * composed with both masks. baseBitmap must be an FboTarget, or the cast throws
     * ClassCastException; the returned target is not freed here.
     */
    @Override
    public FboTarget createEffectParams(Object baseBitmap) {
        FboTarget colorBuffer = renderer.obtainLayerTarget();
        composeLayers(colorBuffer, ((FboTarget) baseBitmap).getTextureId());
        return colorBuffer;
    }

    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);
        objectSet = renderContext.getObjectManager().getCircleObject();
    }

    @Override
    public int getIconResource() {
        return 0;
    }

    @Override
    public EffectTarget getTarget() {
        return EffectTarget.RASTER;
    }

    /**
     * Fills in whatever the params lack before the base handling: empty undo and redo lists, a
     * color mask cleared to transparent, and an ld mask in RG16F or RG cleared to (0, 0, 0, 1), so
     * later events find them set.
     */
    @Override
    public void disposeParams(EffectParams params) {
        BrushParams brushParams = (BrushParams) params;
        if (brushParams.getBrushUndoBrushPaths() == null){
            brushParams.setBrushUndoBrushPaths(new LinkedList<BrushStroke>());
        }
        if (brushParams.getBrushRedoBrushPaths() == null){
            brushParams.setBrushRedoBrushPaths(new LinkedList<BrushStroke>());
        }
        if (brushParams.getBrushColorMask() == null) {
            FboTarget colorMask = renderer.obtain();
            colorMask.clearWithColor(0f, 0f, 0f, 0f);
            brushParams.setBrushColorMask(colorMask);
        }
        if (brushParams.getBrushLdMask() == null) {
            FboTarget ldMask = renderer.createTarget((PixelFormat) BrushResources.findFirstSupported(new ExtensionProvider[]{ PixelFormat.RG16F, PixelFormat.RG }));
            ldMask.clearWithColor(0f, 0f, 0f, 1f);
            brushParams.setBrushLdMask(ldMask);
        }
        super.disposeParams(params);
    }

    /**
     * Reloads every per-event value from params. The history lists are the ones params holds, so
     * list changes persist; swapped mask targets are written back explicitly through the
     * setBrushLdMask calls.
     */
    @Override
    public void applyParams(EffectParams params) {
        effectParams = (BrushParams) params;
        brushAlpha = effectParams.getIntensity();
        brushColor = effectParams.getBrushColorRgb();
        // Live MOVE segments are drawn with this value, recomputed on every event, while the
        // stroke record keeps the value from START and replays use that one.
        brushSize = effectParams.getBrushRadius() * EraserParams.xLargeBrushPx / position.s;
        brushMode = effectParams.getBrushMode();
        startPoint = effectParams.getLastPoint();
        endPoint = effectParams.getNextPoint();
        colorTarget = effectParams.getBrushColorMask();
        ldMaskTarget = effectParams.getBrushLdMask();
        colorMaskBackup = effectParams.getBrushColorMaskBackup();
        ldMaskBackup = effectParams.getBrushLdMaskBackup();

        dragStatus = effectParams.getDragStatus();
        maskAction = effectParams.getMaskAction();
        strokes = effectParams.getBrushUndoBrushPaths();
        redoStrokes = effectParams.getBrushRedoBrushPaths();
        colorStrokeCount = effectParams.getBrushColorPathsCount();
        ldStrokeCount = effectParams.getBrushLdPathsCount();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Entry point for every params change: applies the params, then dispatches on drag status.
     * START, MOVE and END must arrive in that order for one stroke, since each step uses targets
     * and the stroke record set by the one before. With drag status NONE, a pending UNDO or REDO
     * is carried out. A null drag status, or a null mask action under NONE, throws
     * NullPointerException from the switch.
     */
    @Override
    public void onParamsReset(EffectParams params) {

        applyParams(params);

        switch (dragStatus) {
            case START: {
                prepareStroke();
                break;
            }
            case MOVE: {
                beginStroke();
                break;
            }

            case END: {
                finishStroke();
                break;
            }
            default: {

                switch (dragStatus) {
                    case NONE:

                        switch (maskAction) {
                            case REDO: {
                                redoStroke();
                                // The action is cleared so the next params change does not repeat
                                // it.
                                effectParams.setMaskAction(MaskAction.NONE);
                                BrushResources.resetBlend();
                                return;
                            }
                            case UNDO: {
                                undoStroke();
                                effectParams.setMaskAction(MaskAction.NONE);
                                BrushResources.resetBlend();
                                return;
                            }
                            default: {
                                BrushResources.resetBlend();
                                return;
                            }
                        }

                    default: {
                        BrushResources.resetBlend();
                        return;
                    }

                }
            }

        }
        // Each path ends by resetting the blend state that the stroke code changed.
        BrushResources.resetBlend();
    }

    public static enum BrushMode{
        LIGHTEN(1),
        DARKEN(2),
        COLOR(0);

        public int value;

        BrushMode(int i) {
            this.value = i;
        }
    }
}

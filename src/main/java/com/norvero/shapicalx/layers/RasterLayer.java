/*
 * Holds a layer's pixels in framebuffer targets and redraws them under a pending gesture
 * transform. target is the image that is drawn and fed to effects, while compositeTarget keeps the
 * committed image; updateModelMatrix redraws compositeTarget into target using pos (pending move,
 * scale and rotation) pivoted about lastObjectXY. Touch tasks edit pos and objectXY and call
 * markDirty, and updateLayer rebuilds the matrix only when that flag is set, then runs the effect
 * chain and returns the resulting texture id. commitTransform folds pos into the stored centre,
 * scale and angle before effects or flips bake pixels. Four constructors build the layer blank, as
 * a copy, from a history snapshot, or by rasterizing an ObjectLayer.
 */
package com.norvero.shapicalx.layers;

import android.graphics.Rect;
import android.util.Size;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.effects.EffectBase;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.history.snapshots.RasterPositionSnapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.RasterLayerSnapshot;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.IndexedMesh;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.objects.TextObject;
import com.norvero.shapicalx.resources.FBOResource;
import com.norvero.shapicalx.resources.SmartCachedImageResource;
import com.norvero.shapicalx.resources.base.CompoundResource;
import com.norvero.shapicalx.resources.base.ResourceBase;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.texture.Texture;
import com.norvero.shapicalx.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class RasterLayer extends Layer {

    /**
     * Current pixels of the layer; applyEffect and renderEffects may swap in an effect's output
     * target, and releaseResources hands it back through document.
     */
    protected FboTarget target;
    /**
     * Committed image that updateModelMatrix redraws into target; it stays null until
     * drawComposite or flip creates it, unless the snapshot constructor fills it from bitmaps.
     */
    protected FboTarget compositeTarget;
    /**
     * Quad built from the shared Utils vertex, index and texture-coordinate arrays; every draw in
     * this class goes through it.
     */
    protected BaseObject mesh;
    protected EditorController renderer;
    // The default model matrix translates, scales and rotates this mesh
    protected TransformMatrix modelMatrix;
    /**
     * Orthographic projection covering the layer's width and height, shared by the draw shader
     * calls.
     */
    protected TransformMatrix projection;
    // Used to transform the object's corner points
    protected TransformMatrix shapeMatrix = TransformMatrix.createIdentity();
    protected ShaderProgram drawShader;
    // State
    protected Position pos = new Position();
    /**
     * objectXY is the object's live centre, moved with pos by TranslateTask; lastObjectXY is the
     * centre at the last commit and serves as the rotation pivot in updateModelMatrix.
     */
    protected Point2f objectXY = new Point2f(), lastObjectXY = new Point2f();
    /**
     * Committed size and rotation; getCorners multiplies the scales by pos.s and adds pos.r to the
     * angle, so hit tests follow a gesture in progress.
     */
    protected float objectScaleX, objectScaleY, objectAngle;
    /**
     * Shared preview resource; each constructor that takes a reference calls use() on it, and
     * releaseResources returns it inside the CompoundResource.
     */
    protected SmartCachedImageResource previewImage;
    // set true when pos has been transformed, false once recalculated
    protected AtomicBoolean dirty = new AtomicBoolean(false);
    public Set<EffectName> appliedEffects = new HashSet<>();
    /**
     * Set only by the ObjectLayer constructor, so it is null for layers built any other way.
     */
    private transient ObjectLayer layerData;
    /**
     * Source object for layers rasterized from objects; updateModelMatrix applies the pivoted
     * gesture transform only when it is non-null, and getCorners reads its kind.
     */
    private BaseObject gObject;
    // only for raster layers from objects
    private List<EffectName> objectEffects;

    /**
     * Blank layer: obtains a target, clears it, and scales the model matrix so the quad covers the
     * whole layer.
     */
    public RasterLayer(int width, int height, EditorController renderer) {
        super(width, height, renderer);
        this.target = document.obtainLayerTarget();
        // Clearing with zero alpha makes the new layer start fully transparent.
        target.clearWithColor(0, 0, 0, 0);
        // Resources
        this.renderer = renderer;
        this.drawShader = renderer.getFileManager().getProgram(ShaderName.DRAW);
        this.projection = TransformMatrix.ortho(0, width, 0, height, 0, 1);
        this.mesh = new IndexedMesh(Utils.vertices, Utils.indices, Utils.texCoords);
        this.modelMatrix = TransformMatrix.createIdentity();
        modelMatrix.scale(layerWidth2, layerHeight2, 1.0f);
    }

    /**
     * Copies transform state, effects and preview, but not pixels; target is not assigned here and
     * the pixel copy happens in the queued LayerCopyRunnable.
     */
    public RasterLayer(RasterLayer other) {
        super(other);
        this.renderer = other.getRenderer();
        this.drawShader = renderer.getFileManager().getProgram(ShaderName.DRAW);
        this.projection = TransformMatrix.ortho(0, layerWidth2, 0, layerHeight2, 0, 1);
        this.modelMatrix = TransformMatrix.createIdentity();
        this.mesh = new IndexedMesh(Utils.vertices, Utils.indices, Utils.texCoords);
        this.pos = new Position(other.getPos());
        pos.setVibrateOnStick(renderer.getContext(), true);
        this.appliedEffects = new HashSet<>(other.getAppliedEffects());
        this.objectXY.set(other.getObjectXY());
        this.lastObjectXY.set(other.getLastObjectXY());
        this.objectScaleX = other.getObjectScaleX();
        this.objectScaleY = other.getObjectScaleY();
        this.objectAngle = other.getObjectAngle();
        this.previewImage = other.getPreviewImage();
        if (previewImage != null)
            previewImage.use();
        // Object data is copied only when getLayerType() reports RASTER, so overriding it
        // changes what a copy keeps.
        LayerType type = getLayerType();
        if (type == LayerType.RASTER) {
            this.objectEffects = other.objectEffects;
            this.gObject = other.gObject;
        }
        // Queued with runOnGlThread rather than done inline, so the copy's GL work happens on the
        // renderer's GL thread after this constructor returns.
        renderer.runOnGlThread(new LayerCopyRunnable(this, other));
    }

    /**
     * Rebuilds a layer from a history snapshot, restoring transform state and, when the snapshot
     * carries pixel bitmaps, the committed image.
     */
    public RasterLayer(RasterLayerSnapshot snapshot, EditorController renderer) {
        super(snapshot, renderer);
        this.renderer = renderer;
        this.drawShader = renderer.getFileManager().getProgram(ShaderName.DRAW);
        this.projection = TransformMatrix.ortho(0, layerWidth2, 0, layerHeight2, 0, 1);
        this.mesh = new IndexedMesh(Utils.vertices, Utils.indices, Utils.texCoords);
        this.modelMatrix = TransformMatrix.createIdentity();
        modelMatrix.scale(layerWidth2, layerHeight2, 1.0f);
        this.appliedEffects = snapshot.getAppliedEffects();
        this.pos = snapshot.getPos();
        pos.setVibrateOnStick(renderer.getContext(), true);
        this.objectXY = snapshot.getObjectXY();
        this.lastObjectXY = snapshot.getLastObjectXY();
        this.objectScaleX = snapshot.getObjectScaleX();
        this.objectScaleY = snapshot.getObjectScaleY();
        this.objectAngle = snapshot.getObjectAngle();
        target = document.obtainLayerTarget();
        // Both bitmaps are needed: the UNIT_RGB_ALPHA shader combines the colour texture and the
        // separate alpha texture into one image drawn into compositeTarget.
        if (snapshot.getRGBBitmap() != null && snapshot.getAlphaBitmap() != null) {
            this.compositeTarget = document.obtainLayerTarget();
            Texture rgbTexture = new Texture(snapshot.getRGBBitmap(), false);
            Texture alphaTexture = new Texture(snapshot.getAlphaBitmap(), false);
            final ShaderProgram shader = renderer.getFileManager().getProgram(ShaderName.UNIT_RGB_ALPHA);
            shader.use();
            // This projection runs from layerHeight2 down to 0, the reverse of projection's y
            // range, so bitmap rows land with top and bottom swapped relative to ordinary draws.
            shader.setMatrix("u_ProjM", TransformMatrix.ortho(0, layerWidth2, layerHeight2, 0, 0, 1));
            shader.setMatrix("u_ModelM", modelMatrix);
            shader.setTexture("u_RGB", 0, rgbTexture.getTextureId());
            shader.setTexture("u_Alpha", 1, alphaTexture.getTextureId());
            mesh.setAttributes(shader);
            compositeTarget.renderWith(mesh);
            // cleanup
            rgbTexture.deleteTexture();
            alphaTexture.deleteTexture();
            snapshot.setRGBBitmap(null);
            snapshot.setAlphaBitmap(null);
        }
        this.previewImage = snapshot.getShapePreview();
        if (previewImage != null)
            previewImage.use();
        LayerType type = getLayerType();
        if (type == LayerType.RASTER) {
            this.objectEffects = snapshot.getObjectEffects();
            this.gObject =  snapshot.getGObjectSnapshot().toGObject(renderer);
            // Redraws target from the freshly filled compositeTarget; if the snapshot had no
            // bitmaps, compositeTarget is null and only the matrix is reset.
            updateModelMatrix();
        }
    }

    /**
     * Rasterizes an ObjectLayer: copies blend mode, opacity and preview, takes the object's
     * centre, size and angle, draws its rendered texture into target, and sorts its effects.
     */
    public RasterLayer(ObjectLayer layerData, int width, int height, EditorController renderer) {
        this(width, height, renderer);
        pos.setVibrateOnStick(renderer.getContext(), true);
        this.layerData = layerData;
        this.gObject = layerData.getGObject();
        this.blendMode = layerData.getBlendMode();
        this.opacity = layerData.getOpacity();
        this.previewImage = layerData.getShapePreview();
        // Called without a null check, so the ObjectLayer must supply a preview image.
        previewImage.use();
        final Position position = gObject.getPosition();
        this.objectXY.set(position.x, position.y);
        this.lastObjectXY.set(objectXY);
        // Text uses separate width and height (its scaled size when bounded, otherwise position.s
        // as width and the scaled height); every other object kind gets a uniform scale of
        // position.s.
        switch (gObject.getObjectName()) {
            case TEXT:
                TextObject textObject = (TextObject)gObject;
                float shapeWidth, shapeHeight;
                if (textObject.isBounded()) {
                    final Size size = textObject.getScaledSize();
                    shapeWidth = size.getWidth();
                    shapeHeight = size.getHeight();
                } else {
                    shapeWidth = textObject.getPosition().s;
                    shapeHeight = textObject.getScaledHeight();
                }
                this.objectScaleX = shapeWidth;
                this.objectScaleY = shapeHeight;
                break;
            default:
                this.objectScaleX = objectScaleY = position.s;
                break;
        }
        this.objectAngle = position.r;
        // updateLayer on the object layer yields its rendered texture id, which is drawn straight
        // into target with the full-layer model matrix.
        drawTexture(this.layerData.updateLayer(), projection);
        this.objectEffects = new ArrayList<>();
        // extract embedded effects
        for (EffectName name : this.layerData.getEffectNames()) {
            if (name == EffectName.ERASER) {
                continue;
            }
            EffectTarget target = effectManager.getEffect(name).getTarget();
            switch (target) {
                case ALL:
                case RASTER:
                    appliedEffects.add(name);
                    break;
                case OBJECT:
                    objectEffects.add(name);
                    break;
            }
        }
    }

    /**
     * Applied right to left, the object branch maps a layer point u to rotate((u −
     * lastObjectXY)·pos.s) + lastObjectXY·pos.s + (pos.x, pos.y). With pos.s 1 and pos.r 0 this is
     * a plain shift, so pos.x 10 moves every pixel 10 units right; rotation pivots about
     * lastObjectXY.
     */
    private void updateModelMatrix() {
        if (gObject != null) {
            modelMatrix.reset();
            modelMatrix.translate(layerWidth2 * pos.s / 2.0f, layerHeight2 * pos.s / 2.0f, 0);
            modelMatrix.translate(pos.x, pos.y, 0);
            modelMatrix.translate(-(layerWidth2 * pos.s / 2.0f - lastObjectXY.x * pos.s), -(layerHeight2 * pos.s / 2.0f - lastObjectXY.y * pos.s), 0);
            modelMatrix.rotate(pos.r, 0, 0, 1);
            modelMatrix.translate(layerWidth2 * pos.s / 2.0f - lastObjectXY.x * pos.s, layerHeight2 * pos.s / 2.0f - lastObjectXY.y * pos.s, 0);
            modelMatrix.scale(layerWidth2 * pos.s, layerHeight2 * pos.s, 0);
            modelMatrix.translate(-0.5f, -0.5f, 0);
        } else {
            modelMatrix.reset();
            modelMatrix.scale(layerWidth2, layerHeight2, 0);
        }
        // Redrawing compositeTarget into target keeps target equal to the committed image under
        // the current pending transform.
        if (compositeTarget != null) {
            drawTextureBlend(compositeTarget.getTextureId(), projection, true);
        }
    }

    /**
     * Corners of the shape's solid bounding box in its own coordinates, taking entries 0 and 2 as
     * x and 1 and 3 as y, in the order (0,1), (0,3), (2,3), (2,1).
     */
    private Point2f[] getShapeCorners() {
        final ShapeGObject shapeObject = (ShapeGObject)gObject;
        float[] bounds = shapeObject.getShape().findMinMaxSolidCoords();
        final Point2f[] corners = new Point2f[] {
                new Point2f(bounds[0], bounds[1]),
                new Point2f(bounds[0], bounds[3]),
                new Point2f(bounds[2], bounds[3]),
                new Point2f(bounds[2], bounds[1])
        };
        return corners;
    }

    /**
     * Unit square centred on the origin; getCorners stretches it by objectScaleX and objectScaleY
     * to the text's size.
     */
    private Point2f[] getTextCorners() {
        final Point2f[] corners = new Point2f[] {
                new Point2f(-0.5f, -0.5f),
                new Point2f(-0.5f, 0.5f),
                new Point2f(0.5f, 0.5f),
                new Point2f(0.5f, -0.5f)
        };
        return corners;
    }

    public ObjectLayer getLayerData() {
        return layerData;
    }

    public float getObjectScaleX() {
        return objectScaleX;
    }

    public float getObjectScaleY() {
        return objectScaleY;
    }

    public Point2f getObjectXY() {
        return objectXY;
    }

    public Position getPos() {
        return pos;
    }

    public FboTarget getTarget() {
        return target;
    }

    public SmartCachedImageResource getPreviewImage() {
        return previewImage;
    }

    /**
     * Called by the touch tasks; the next updateLayer consumes the flag and rebuilds the model
     * matrix.
     */
    public void markDirty() {
        dirty.set(true);
    }

    /**
     * Folds pos into the committed values: objectScaleX 100 with pos.s 1.5 becomes 150, and
     * objectAngle 30 with pos.r 15 becomes 45. lastObjectXY takes the moved centre so the next
     * rotation pivots there, and pos is reset so the same change is not applied twice.
     */
    protected void commitTransform() {
        lastObjectXY.set(objectXY);
        objectScaleX *= pos.s;
        objectScaleY *= pos.s;
        objectAngle += pos.r;
        pos.reset();
    }

    /**
     * When enable is true and the effect is unavailable, only the matrix is rebuilt. Otherwise an
     * available effect is run once on target and its output adopted, then the transform is
     * committed and baked into compositeTarget. Every path ends by calling removeEffect and
     * returning its result.
     */
    public ResourceBase applyEffect(EffectName name, boolean enable) {
        EffectBase effect = effectManager.getEffect(name);
        if (enable) {
            if (!effect.isAvailable())
                updateModelMatrix();
        } else {
            if (effect.isAvailable()) {
                EffectParams params = effectParams.get(name);
                effect.applyParams(params);
                FboTarget newTarget = effect.createEffectParams(target);
                // An effect may return its input target; only a different target means the old one
                // must go back to document.
                if (newTarget != target) {
                    // If we switch targets we must release the current one
                    document.recycle(target);
                    target = newTarget;
                }
            }
            commitTransform();
            drawComposite();
        }
        return removeEffect(name);
    }

    /**
     * Non-blending variant that draws through renderDirect.
     */
    protected void drawTexture(int tex, TransformMatrix viewMatrix) {
        drawTextureBlend(tex, viewMatrix, false);
    }

    /**
     * Draws a texture into target with the current modelMatrix; blend selects renderWith,
     * otherwise renderDirect is used.
     */
    protected void drawTextureBlend(int tex, TransformMatrix viewMatrix, boolean blend) {
        final ShaderProgram shader = drawShader;
        shader.use();
        shader.setMatrix("u_ProjM", viewMatrix);
        shader.setMatrix("u_ModelM", modelMatrix);
        shader.setTexture("u_Texture", 0, tex);
        mesh.setAttributes(shader);
        if (blend) {
            target.renderWith(mesh);
        } else {
            target.renderDirect(mesh);
        }
    }

    /**
     * Restores only transform state, not pixels, and sets dirty so the next updateLayer redraws
     * target with the restored transform.
     */
    public void restorePosition(RasterPositionSnapshot snapshot) {
        pos.set(snapshot.getPos());
        objectXY.set(snapshot.getObjectXY());
        lastObjectXY.set(snapshot.getLastObjectXY());
        objectScaleX = snapshot.getObjectScaleX();
        objectScaleY = snapshot.getObjectScaleY();
        objectAngle = snapshot.getObjectAngle();
        dirty.set(true);
    }

    /**
     * Mirrors the layer about the object's centre and draws the result into compositeTarget, after
     * committing any pending transform.
     */
    public void flip(boolean horizontal, boolean vertical) {
        // apply current transforms, if any
        commitTransform();
        if (compositeTarget == null)
            compositeTarget = document.obtainLayerTarget();
        final float scaleX = horizontal ? -1.0f : 1.0f;
        final float scaleY = vertical ? -1.0f : 1.0f;
        // Mirroring about the layer centre sends x to W − x, and dx = 2·objectXY.x − W moves it
        // back: with W 1000 and objectXY.x 300, dx is −400, and 300 goes to 700 and then back to
        // 300, so the object's centre stays put.
        final float dx = horizontal ? layerWidth2 - (layerWidth2 - objectXY.x) * 2f : 0f;
        final float dy = vertical ? layerHeight2 - (layerHeight2 - objectXY.y) * 2f : 0f;
        modelMatrix.reset();
        modelMatrix.translate(dx, dy, 0f);
        modelMatrix.translate(layerWidth2 * 0.5f, layerHeight2 * 0.5f, 0f);
        modelMatrix.scale(scaleX * layerWidth2, scaleY * layerHeight2, 1f);
        modelMatrix.translate(-0.5f, -0.5f, 0f);
        final ShaderProgram shader = drawShader;
        shader.use();
        shader.setMatrix("u_ProjM", projection);
        shader.setMatrix("u_ModelM", modelMatrix);
        shader.setTexture("u_Texture", 0, target.getTextureId());
        mesh.setAttributes(shader);
        compositeTarget.renderWith(mesh);
        // Marks the layer dirty so the next updateLayer redraws target from the flipped composite.
        dirty.set(true);
    }

    @Override
    public boolean containsPoint(Point2f point) {
        // Tests against the transformed corner polygon from getCorners, so pending gestures are
        // included.
        return Utils.isInsidePolygon(point, getCorners());
    }

    public void addEffect2(EffectName name) {
        // ADJUST is never recorded in appliedEffects.
        if (name == EffectName.ADJUST)
            return;
        appliedEffects.add(name);
    }

    /**
     * Axis-aligned box around the transformed corners; the int casts truncate toward zero, so a
     * corner at x −3.7 gives −3 and 12.9 gives 12.
     */
    @Override
    public Rect getBounds() {
        Point2f[] corners =  getCorners();
        float[] bounds = new float[]{Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY};
        for (Point2f corner : corners) {
            bounds[0] = Math.min(corner.x, bounds[0]);
            bounds[1] = Math.min(corner.y, bounds[1]);
            bounds[2] = Math.max(corner.x, bounds[2]);
            bounds[3] = Math.max(corner.y, bounds[3]);
        }
        return new Rect((int)bounds[0], (int)bounds[1], (int)bounds[2], (int)bounds[3]);
    }

    @Override
    public Snapshot getSnapshot() {
        return new RasterLayerSnapshot(this);
    }

    @Override
    public LayerType getLayerType() {
        return LayerType.RASTER;
    }

    /**
     * On the first call there is no composite yet, so the current target is copied into one, pos
     * is reset, and the matrix rebuilt; after that the matrix is rebuilt only when dirty is set.
     */
    @Override
    public int updateLayer() {
        if (compositeTarget == null) {
            drawComposite();
            pos.reset();
            updateModelMatrix();
        }
        // compareAndSet clears the flag in the same step it reads it, so a markDirty arriving
        // afterwards triggers another rebuild on the next call.
        if (dirty.compareAndSet(true, false))
            updateModelMatrix();
        return renderEffects();
    }

    @Override
    public CompoundResource releaseResources() {
        // Adds both targets and the preview image to the parent's resources, creating a
        // CompoundResource when the parent returns null.
        CompoundResource r = super.releaseResources();
        if (r == null)
            r = new CompoundResource();
        document.discard(target);
        document.discard(compositeTarget);
        r.addResource(new FBOResource(target));
        r.addResource(new FBOResource(compositeTarget));
        r.addResource(previewImage);
        return r;
    }

    /**
     * Chains the effects: each reads the previous output (starting with target) and produces the
     * next. With no effects, target's own texture id is returned.
     */
    protected int renderEffects() {
        FboTarget sTarget = target; // source
        FboTarget dTarget; //destination
        for (EffectName name : effectNames) {
            EffectBase effect = effectManager.getEffect(name);
            EffectParams params = effectParams.get(name);
            // For params that are not frozen, the LAYER param is set to this layer when present,
            // then disposeParams runs before the params are applied.
            if (!params.isFrozen()) {
                if (params.hasParam(EffectParamName.LAYER)) {
                    params.setParam(EffectParamName.LAYER, this);
                }
                effect.disposeParams(params);
            }
            effect.setEnabled(hidden);
            effect.applyParams(params);
            dTarget = effect.createEffectParams(sTarget);
            // recycle sTarget if not in use
            if (!effect.isAvailable()) {
                target = dTarget;
            } else if (sTarget != target && sTarget != dTarget) {
                document.markFree(sTarget);
            }
            sTarget = dTarget;
        }
        // don't recycle target
        if (sTarget != target) {
            document.markFree(sTarget);
        }
        return sTarget.getTextureId();
    }

    /**
     * Copies target into compositeTarget at identity placement, creating the composite on first
     * use. It also replaces modelMatrix, so callers must rebuild the transformed matrix
     * afterwards, as updateLayer does.
     */
    protected void drawComposite() {
        if (compositeTarget == null)
            compositeTarget = document.obtainLayerTarget();
        modelMatrix = TransformMatrix.createIdentity();
        modelMatrix.scale(layerWidth2, layerHeight2, 1f);
        drawShader.use();
        drawShader.setMatrix("u_ProjM", projection);
        drawShader.setMatrix("u_ModelM", modelMatrix);
        drawShader.setTexture("u_Texture", 0, target.getTextureId());
        mesh.setAttributes(drawShader);
        compositeTarget.renderWith(mesh);
    }

    public Set<EffectName> getAppliedEffects() {
        return appliedEffects;
    }

    public FboTarget getCompositeTarget() {
        return compositeTarget;
    }

    /**
     * Returns null for objects other than SHAPE and TEXT. Otherwise it places the corners at
     * objectXY, rotates them by the committed plus pending angle, and scales them by committed
     * times pending scale. For text with scale 200×50, angle 0 and pos.s 1, corner (0.5, 0.5) maps
     * to objectXY + (100, 25).
     */
    protected Point2f[] getCorners() {
        Point2f[] corners;
        switch (gObject.getObjectName()) {
            case SHAPE:
                corners = getShapeCorners();
                break;
            case TEXT:
                corners = getTextCorners();
                break;
            default:
                return null;
        }
        shapeMatrix.reset();
        shapeMatrix.translate(objectXY.x, objectXY.y, 0f);
        shapeMatrix.rotate(objectAngle + pos.r, 0, 0, 1);
        shapeMatrix.scale(objectScaleX * pos.s, objectScaleY * pos.s, 1.0f);
        for (Point2f p : corners) {
            shapeMatrix.transform(p);
        }
        return corners;
    }

    public SmartCachedImageResource getPreviewImageOrNull() {
        return null;
    }

    public Point2f getLastObjectXY() {
        return lastObjectXY;
    }

    public EditorController getRenderer() {
        return renderer;
    }

    public BaseObject getGObject() {
        return gObject;
    }

    public float getObjectAngle() {
        return objectAngle;
    }

    public List<EffectName> getObjectEffects() {
        return objectEffects;
    }



}

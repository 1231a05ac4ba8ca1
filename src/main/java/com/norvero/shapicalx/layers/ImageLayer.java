/*
 * Draws one image texture into a raster layer and keeps the icon shown for it. A movable layer
 * places the image with pos, which holds translate, rotate and scale, while the gesture is
 * pending. commitTransform then folds pos into objectXY, objectScaleX/Y and objectAngle. Once
 * effects or a composite exist, updateTransform moves the layer-sized composite instead of the raw
 * image. A background layer is sized to its bitmap and drawn once without a transform.
 * updateModelMatrix renders a square icon and posts it to be stored, and ThumbnailCallback sets
 * previewImage and iconReady. Each constructor calls use() on the image resource, and
 * releaseResources passes that resource on.
 */
package com.norvero.shapicalx.layers;

import android.graphics.Bitmap;
import android.util.Pair;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.enums.StoreTarget;
import com.norvero.shapicalx.history.interfaces.Snapshot;
import com.norvero.shapicalx.history.snapshots.RasterPositionSnapshot;
import com.norvero.shapicalx.history.snapshots.layerSnapshots.ImageLayerSnapshot;
import com.norvero.shapicalx.resources.SmartImageResource;
import com.norvero.shapicalx.resources.base.CompoundResource;
import com.norvero.shapicalx.resources.base.ResourceBase;
import com.norvero.shapicalx.texture.Texture;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.utils.DisplayConstants;

import java.util.concurrent.atomic.AtomicBoolean;

public class ImageLayer extends RasterLayer {

    /**
     * Pixel projection over the whole layer, used when the raw image texture is drawn into the
     * layer target.
     */
    protected TransformMatrix imageMatrix;
    private SmartImageResource imageResource;

    private int imageWidth, imageHeight;
    private boolean background = false;
    /**
     * Set from the icon-store callback or directly when an existing icon is reused; AtomicBoolean
     * because it is read and set on different paths.
     */
    AtomicBoolean iconReady = new AtomicBoolean(false);

    public ImageLayer(Bitmap bitmap, int layerWidth, int layerHeight, EditorController ge, String path) {
        super(layerWidth, layerHeight, ge);
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();

        imageResource = new SmartImageResource(new Texture(bitmap, false), path);
        imageResource.use();
        imageMatrix = TransformMatrix.ortho(0,
                layerWidth2, layerHeight2, 0, 0, 1);

        modelMatrix.reset();
        // Fits the whole image inside the layer: for a 1000x800 layer and a 2000x1000 image,
        // min(0.5, 0.8) = 0.5, so it shows at 1000x500, centred.
        pos.s = Math.min((float)layerWidth2 / imageWidth, (float)layerHeight2/ imageHeight);  // fit into layer
        pos.x = layerWidth2 / 2f;
        pos.y = layerHeight2 / 2f;

        // Baseline object state: centre at the layer middle, size in unscaled image pixels; pos.s
        // is folded in only by commitTransform.
        objectXY.set(pos.x, pos.y);
        lastObjectXY.set(objectXY);
        objectScaleX = imageWidth;
        objectScaleY = imageHeight;
        objectAngle = pos.r;
        // Must come before updateTransform, because updateModelMatrix overwrites modelMatrix with
        // the icon matrix and updateTransform rebuilds it for the layer.
        updateModelMatrix();

        updateTransform();
    }

    public ImageLayer(Bitmap bitmap, EditorController ge) {
        super(bitmap.getWidth(), bitmap.getHeight(), ge);
        // Background layers are sized to the bitmap itself, so the image fills the layer with no
        // fit scaling.
        background = true;

        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();

        imageResource = new SmartImageResource(new Texture(bitmap, false), "");
        imageResource.use();

        imageMatrix = TransformMatrix.ortho(0, layerWidth2, layerHeight2, 0, 0, 1);

        // Clears the target to transparent before the single blend draw, so nothing from the
        // target's earlier contents shows through.
        target.clearWithColor(0,0,0,0);
        drawTextureBlend(imageResource.getTexture().getTextureId(), imageMatrix, true);

        updateModelMatrix();
    }

    /**
     * The copy shares src's image resource rather than creating a new texture, and calls use()
     * once for itself.
     */
    public ImageLayer(ImageLayer src) {
        super(src);
        background = false;

        imageResource = src.getImageResource();
        imageResource.use();
        imageWidth = imageResource.getTexture().getWidth();
        imageHeight = imageResource.getTexture().getHeight();

        imageMatrix = TransformMatrix.ortho(0, layerWidth2, layerHeight2, 0, 0, 1);

        // The first draw of the copy is queued to the GL thread rather than done inside the
        // constructor.
        renderer.runOnGlThread(new TransformUpdateTask(this));

        iconReady.set(true);  // icon is not regenerated for a copy
    }

    public ImageLayer(ImageLayerSnapshot data, EditorController ge) {
        super(data, ge);
        background = data.isBackground();

        // The snapshot's resource is reused only while it still has users and a texture; otherwise
        // a new texture is built from the bitmap kept in the snapshot.
        if ((data.getImageResource().getUsageCount() == 0) || (data.getImageResource().getTexture() == null)) {
            Bitmap imageBitmap = data.getImageBitmap();
            imageWidth = imageBitmap.getWidth();
            imageHeight = imageBitmap.getHeight();
            imageResource = new SmartImageResource(new Texture(imageBitmap, false), data.getImageResource().getPath());
            // Drops the snapshot's bitmap once the new texture has been built from it.
            data.setImageBitmap(null);
            imageResource.use();
        } else {
            imageResource = data.getImageResource();
            imageWidth = imageResource.getTexture().getWidth();
            imageHeight = imageResource.getTexture().getHeight();
        }

        if (background) {
            imageResource.use();
        }

        imageMatrix = TransformMatrix.ortho(0, layerWidth2, layerHeight2, 0, 0, 1);

        // A background layer is redrawn from its composite when one exists, otherwise straight
        // from the original image.
        if (background) {
            if (compositeTarget != null) {
                drawTextureBlend(compositeTarget.getTextureId(), projection, true);
            } else {
                drawTextureBlend(imageResource.getTexture().getTextureId(), imageMatrix, true);
            }
        } else {
            updateTransform();
        }

        // A new icon is rendered when the snapshot brought no preview or the layer is a
        // background; otherwise the preview from history is kept and marked ready.
        if (previewImage == null || background) {
            updateModelMatrix();
        } else {
            iconReady.set(true);  // use icon from history
        }
    }


    @Override
    protected Point2f[] getCorners() {
        // Corners of the unit square in the order left up, left down, right down, right up, mapped
        // by shapeMatrix into layer coordinates.
        Point2f[] res = new Point2f[4];
        res[0] = new Point2f(-0.5f, -0.5f);  // left up
        res[1] = new Point2f(-0.5f, .5f);    // left down
        res[2] = new Point2f(.5f, .5f);      // right down
        res[3] = new Point2f(.5f, -0.5f);    // right up

        // With no effects, y is flipped by layerHeight2 and the angle negated, as plain images use
        // a flipped vertical axis. For example, a 200x100 image with pos.s 0.5 at (300,100) and
        // layerHeight2 800 maps corner (-0.5,-0.5) to (-50,-25) and then to (250,675).
        if (appliedEffects.isEmpty()) { // current image version
            shapeMatrix.reset();
            shapeMatrix.translate(pos.x, layerHeight2 - pos.y, 0.f);
            shapeMatrix.rotate(-pos.r, 0f, 0f, 1f);
            shapeMatrix.scale(imageWidth * pos.s, imageHeight * pos.s, 1);
        } else {  // base version
            // With effects, the committed object state is combined with the still-pending pos.
            shapeMatrix.reset();
            shapeMatrix.translate(objectXY.x, objectXY.y, 0.f);
            shapeMatrix.rotate(objectAngle + pos.r, 0f, 0f, 1f);
            shapeMatrix.scale(objectScaleX * pos.s, objectScaleY * pos.s, 1);
        }

        for (Point2f p : res) {
            shapeMatrix.transform(p);
        }

        return res;
    }

    @Override
    protected void commitTransform() {
        // Makes the current objectXY the pivot that updateTransform's composite branch rotates
        // about next time.
        lastObjectXY.set(objectXY);
        objectScaleX *= pos.s;
        objectScaleY *= pos.s;

        // Plain images accumulate the angle with the opposite sign, matching the negated rotation
        // they use in getCorners.
        if (isPlainImage()) {
            objectAngle -= pos.r;
        } else {
            objectAngle += pos.r;
        }
        // Resets pos so the next gesture starts from an identity transform on top of the committed
        // object state.
        pos.reset();
    }

    /**
     * Renders the image cover-fit into a square FBO of effectIconSize and reads it back as a
     * bitmap. The bitmap is posted as an ICON store action whose callback sets previewImage and
     * iconReady. This leaves modelMatrix and drawShader set up for the icon, not for the layer.
     */
    public void updateModelMatrix() {
        FboTarget tempT = document.obtainSized(DisplayConstants.effectIconSize, DisplayConstants.effectIconSize);
        TransformMatrix tempV = TransformMatrix.ortho(0, DisplayConstants.effectIconSize, DisplayConstants.effectIconSize, 0, 0, 1);

        // The larger ratio fills the square and crops the overflow: icon 100 with an image of
        // 400x200 gives max(0.25, 0.5) = 0.5, so 200x100 is drawn at x = -50 and the sides are cut
        // off.
        float scale = Math.max(
                (float) tempT.getWidth() / imageWidth,
                (float) tempT.getHeight() / imageHeight);
        float sw, sh;
        sw = imageWidth * scale;
        sh = imageHeight * scale;

        modelMatrix.reset();
        modelMatrix.translate((tempT.getWidth() - sw) / 2f, (tempT.getHeight() - sh) / 2f, 0f);
        modelMatrix.scale(sw, sh, 1);

        drawShader.use();
        drawShader.setMatrix("u_ProjM", tempV);
        drawShader.setMatrix("u_ModelM", modelMatrix);
        drawShader.setTexture("u_Texture", 0, imageResource.getTexture().getTextureId());
        mesh.setAttributes(drawShader);

        tempT.renderWith(mesh);
        Bitmap bm = tempT.toBitmap();

        renderer.postAction(ActionType.STORE, new Pair<>(StoreTarget.ICON, bm), new ThumbnailCallback(this));
        // The FBO is released only after toBitmap has copied its pixels.
        tempT.release();
    }

    public Texture getTexture() {
        return imageResource.getTexture();
    }

    public SmartImageResource getImageResource() {
        return imageResource;
    }

    public boolean isBackground() {
        return background;
    }

    /**
     * An image layer has a mask once the eraser has been used on it.
     */
    public boolean hasMask() {
        return effectNames.contains(EffectName.ERASER);
    }

    public boolean isIconStored() {
        return iconReady.get();
    }

    /**
     * Selects the code path in updateTransform, commitTransform and the gesture tasks: true only
     * with no applied effects and no composite target.
     */
    public boolean isPlainImage() {
        return appliedEffects.isEmpty() && (compositeTarget == null);
    }

    // call in render thread
    public void updateTransform() {
        boolean simpleImageVersion = appliedEffects.isEmpty();
        // Inside the plain branch appliedEffects is always empty, so wReal and hReal there are the
        // image size.
        int wReal = simpleImageVersion ? imageWidth : layerWidth2;
        int hReal = simpleImageVersion ? imageHeight : layerHeight2;

        if (isPlainImage()) {
            // T(pos)·R(r)·S(s·w, s·h)·T(-0.5, -0.5) centres the unit quad on pos. For example, a
            // 200x100 image with s 0.5 at (300,200) puts its first corner at (250,175).
            TransformMatrix modelM = modelMatrix;
            modelM.reset();
            modelM.translate(pos.x, pos.y, 0);
            modelM.rotate(pos.r, 0, 0, 1);
            modelM.scale(pos.s * wReal, pos.s * hReal, 1);
            modelM.translate(-.5f, -.5f, 0);

            drawTextureBlend(imageResource.getTexture().getTextureId(), imageMatrix, true);
        } else {
            // Otherwise the layer-sized composite is rotated about lastObjectXY times pos.s,
            // then moved by pos.
            TransformMatrix modelM = modelMatrix;
            // With pos reset (s 1, r 0, x and y 0), the steps reduce to translate(W/2,
            // H/2)·scale(W, H)·translate(-0.5, -0.5), which draws the composite exactly over the
            // layer.
            modelM.reset();
            modelM.translate(pos.s * layerWidth2 / 2f, pos.s * layerHeight2 / 2f, 0f);
            modelM.translate(pos.x, pos.y, 0f);
            modelM.translate(-(pos.s * layerWidth2 / 2f - pos.s * lastObjectXY.x),
                    -(pos.s * layerHeight2 / 2f - pos.s * lastObjectXY.y), 0f);
            modelM.rotate(pos.r, 0, 0, 1);
            modelM.translate(pos.s * layerWidth2 / 2f - pos.s * lastObjectXY.x,
                    pos.s * layerHeight2 / 2f - pos.s * lastObjectXY.y, 0f);
            modelM.scale(pos.s * layerWidth2, pos.s * layerHeight2, 0);
            modelM.translate(-.5f, -.5f, 0);

            // This branch reads compositeTarget's texture, so it relies on a composite existing
            // whenever isPlainImage is false.
            drawTextureBlend(compositeTarget.getTextureId(), projection, true);
        }
    }

    @Override
    public ResourceBase applyEffect(EffectName en, boolean updateLayer) {
        // For a background layer, once no effects remain after an update, the original image is
        // redrawn if the effect reports itself unavailable.
        if (background) {
            ResourceBase res = super.applyEffect(en, updateLayer);
            if (updateLayer && appliedEffects.isEmpty()) {
                if (!effectManager.getEffect(en).isAvailable()) {
                    drawTextureBlend(imageResource.getTexture().getTextureId(), imageMatrix, true);
                }
            }
            return res;
        } else {
            ResourceBase res = super.applyEffect(en, updateLayer);
            // A plain movable image is redrawn from its texture so the layer reflects the change
            // at once.
            if (isPlainImage() && updateLayer) {
                updateTransform();
            }
            return res;
        }
    }

    /**
     * Draws another layer's result full-size into this layer and then recomposites. It replaces
     * modelMatrix with a new layer-sized matrix, discarding any placement transform.
     */
    public void setLayerPosition(Layer layer) {
        modelMatrix = TransformMatrix.createIdentity();
        modelMatrix.scale(layerWidth2, layerHeight2, 1);
        int resultTextureId = layer.updateLayer();
        drawTexture(resultTextureId, projection);
        drawComposite();
    }

    @Override
    public void setEffectParams(EffectName effectName, EffectParams effectParams) {
        super.setEffectParams(effectName, effectParams);
    }

    @Override
    public void restorePosition(RasterPositionSnapshot data) {
        super.restorePosition(data);
    }

    @Override
    public Snapshot getSnapshot() {
        return new ImageLayerSnapshot(this);
    }

    @Override
    public LayerType getLayerType() {
        return LayerType.IMAGE;
    }

    @Override
    public int updateLayer() {
        // compareAndSet clears the dirty flag in one step, so a change triggers just one redraw
        // before the effects are rendered.
        if (dirty.compareAndSet(true, false)) {
            updateTransform();
        }
        return renderEffects();
    }

    @Override
    public CompoundResource releaseResources() {
        CompoundResource compoundResource = super.releaseResources();
        if (compoundResource == null) {
            compoundResource = new CompoundResource();
        }
        compoundResource.addResource(imageResource);
        return compoundResource;
    }

}

/*
 * Fills a shape with a region of an image placed by a center point, a rotation angle and a scale
 * relative to a radius taken from the GL surface size. applyParams loads the placement and the
 * image texture (either a cached image loaded through Glide or the base layer texture).
 * updateModelMatrix turns the placement into the texture matrix, and createEffectParams draws the
 * shape with it. fitsInside and tryTranslate accept a new placement only while every shape vertex
 * still lands inside the image. setSize must set the radius before the first draw, because the
 * initial scale divides by it.
 */
package com.norvero.shapicalx.effects;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Position;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.MirrorFillParams;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.ImageSource;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.IndexedMesh;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.resources.SmartCachedImageResource;
import com.norvero.shapicalx.resources.SmartEPTextureResource;
import com.norvero.shapicalx.resources.base.ResourceBase;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.texture.Texture;
import com.norvero.shapicalx.utils.Utils;

import java.util.concurrent.Future;

public class MirrorFillEffect extends TransformEffect {
    private MirrorFillParams params;

    private Point2f center; // X, Y
    private float radius;
    private float angle;
    private float scale;

    private ImageSource imageSource;

    // Textures
    private Texture image;

    private ShaderProgram shader;

    private TransformMatrix texModelMatrix = TransformMatrix.createIdentity();
    private TransformMatrix inverseMatrix = TransformMatrix.createIdentity();

    private EditorController host;

    public MirrorFillEffect(EditorController _host) {
        super(_host);
        shader = _host.getFileManager().getProgram(ShaderName.SHAPE_MIRROR_FILL);
        host = _host;
    }

    /**
     * Image uniforms are skipped when no image is set; the object's attributes are bound last.
     */
    private void setUniforms(TransformMatrix projM_, ShaderProgram shader, BaseObject obj_) {
        shader.setMatrix("u_ProjM", projM_);
        shader.setMatrix("u_ModelM", modelMatrix);
        shader.setMatrix("u_TexModelM", texModelMatrix);
        shader.setMatrix("u_XRotM", xRotMatrix);
        shader.setMatrix("u_YRotM", yRotMatrix);
        shader.setMatrix("u_ZRotM", zRotMatrix);
        shader.setMatrix("u_ViewM", viewMatrix2);

        if (image != null) {
            shader.setVec2("u_ImgSize", (float)image.getWidth(), (float)image.getHeight());
            shader.setTexture("u_Texture", 0, image.getTextureId());
        }

        obj_.setAttributes(shader);
    }

    /**
     * Maps shape coordinates to image pixels: translate to center, rotate by angle about z, then
     * scale by radius * scale, with y negated to flip the vertical axis. fitsInside builds the
     * same transform to test vertices.
     */
    private void updateModelMatrix(Position pos) {
        texModelMatrix.reset();
        texModelMatrix.translate(center.x, center.y, 0);
        texModelMatrix.rotate(angle, 0, 0, 1);
        texModelMatrix.scale(radius * scale, -radius * scale, 1);
    }

    /**
     * Preview: a square quad of side activeWidth centered in the active area, textured through the
     * current placement with identity rotations.
     */
    @Override
    protected Bitmap renderEffect(EffectParams params_) {
        applyParams(params_);

        IndexedMesh rect = new IndexedMesh(Utils.defVertices, Utils.indices);
        FboTarget renderTo = renderer.obtainLayerTarget();

        this.modelMatrix.reset();
        this.modelMatrix.translate(activeWidth / 2f, activeHeight / 2f, 0);
        this.modelMatrix.scale(activeWidth, activeWidth, 1);

        this.updateModelMatrix(null);

        viewMatrix2.reset();
        xRotMatrix.reset();
        yRotMatrix.reset();
        zRotMatrix.reset();

        shader.use();
        this.setUniforms(activeMatrix, shader, rect);

        renderTo.renderWith(rect);
        renderer.markFree(renderTo);

        return renderTo.toBitmap();
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.MIRROR_FILL;
    }

    @Override
    public FboTarget createEffectParams(Object _object) {
        FboTarget renderTo = renderer.obtainLayerTarget();

        // Non-shape objects get a cleared, fully transparent target.
        if (!(_object instanceof ShapeGObject)) {
            renderTo.clearWithColor(0, 0, 0, 0);
            return renderTo;
        }

        ShapeGObject shapeObj = (ShapeGObject)_object;

        // Center the mirror on the image the first time it is drawn
        if (center == null) {
            // Example: a 1200x800 image with radius 540 starts centered at (600, 400) with scale
            // 800 / 540 ≈ 1.48, so radius * scale equals 800, the shorter image side.
            center = new Point2f(image.getWidth() / 2f, image.getHeight() / 2f);

            params.setParam(EffectParamName.MIRROR_TRANSLATION, center);

            angle = 0;
            scale = Math.min(image.getWidth(), image.getHeight()) / radius;

            params.setMirrorAngle(angle);
            params.setMirrorScale(scale);
        }

        // The mirror always fills the solid interior, whatever fill mode the shape had.
        shapeObj.setFillMode(FillMode.SOLID);

        this.shader.use();

        Position pos = shapeObj.getPosition();

        // setTransform and updateModelMatrix fill the matrices that setUniforms uploads, so both
        // run first.
        this.setTransform(pos);
        this.updateModelMatrix(pos);
        this.setUniforms(projMatrix, shader, shapeObj);

        renderTo.renderAndResolve(this.createViewport(shapeObj, pos.x, pos.y));

        return renderTo;
    }

    @Override
    public int getIconResource() {
        return 0;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);

        // Half the shorter GL side, for example 540 for a 1080x1920 surface; it serves as the
        // mirror's base size in image pixels.
        radius = Math.min(host.getGlWidth(), host.getGlHeight()) / 2f;
    }

    /**
     * Maps each solid vertex, stored as x,y pairs, through the params' translation with the
     * candidate angle and scale, and requires it to land within 0..width-1 and 0..height-1 of the
     * params' texture. The first vertex outside returns false; an empty vertex array passes.
     */
    public boolean fitsInside(EffectParams params_, float scale_, float angle_, ShapeGObject shapeObj_) {
        MirrorFillParams mirrorParams = (MirrorFillParams)params_;

        Texture txt = mirrorParams.getTexture();
        Point2f t = mirrorParams.getMirrorTranslation();

        inverseMatrix.reset();
        inverseMatrix.translate(t.x, t.y, 0);
        inverseMatrix.rotate(angle_, 0, 0, 1);
        inverseMatrix.scale(radius * scale_, -radius * scale_, 1);
        final float[] vertices = shapeObj_.getShape().getSolidVertices();
        final Point2f p = new Point2f();

        // Every shape vertex must map inside the image
        for (int i = 0; i < vertices.length; i+=2) {
            p.set(vertices[i], vertices[i+1]);

            inverseMatrix.transform(p);

            if (p.x < 0 || p.x > txt.getWidth() - 1) return false;
            if (p.y < 0 || p.y > txt.getHeight() - 1) return false;
        }

        return true;
    }

    /**
     * Moves the mirror center by a drag (dx, dy) in shape units. The offset is multiplied by scale
     * and rotated by angle so it follows the image axes; for example dx 10 with scale 2 and angle
     * 0 shifts x by 20. If fitsInside rejects the result, the same offset is subtracted.
     * texModelMatrix is overwritten here, and updateModelMatrix rebuilds it before the next draw.
     */
    public boolean tryTranslate(EffectParams params_, float dx_, float dy_, ShapeGObject shapeObj_) {
        MirrorFillParams mirrorParams = (MirrorFillParams)params_;

        this.scale = mirrorParams.getMirrorScale();
        this.center = mirrorParams.getMirrorTranslation();
        this.angle = mirrorParams.getMirrorAngle();

        Point2f offset = new Point2f(dx_, dy_).mult(scale, scale);

        // Rotate the offset into texture space
        texModelMatrix.reset();
        texModelMatrix.rotate(angle, 0, 0, 1);
        texModelMatrix.transform(offset);

        center.add(offset.x, offset.y);

        if (fitsInside(params_, scale, angle, shapeObj_)) {
            return true;
        }
        else {
            center.sub(offset.x, offset.y);
            return false;
        }
    }

    @Override
    public EffectTarget getTarget() {
        return EffectTarget.OBJECT;
    }

    @Override
    public void applyParams(EffectParams params_) {
        MirrorFillParams mirrorParams = (MirrorFillParams)params_;

        this.params = mirrorParams;
        this.angle = mirrorParams.getMirrorAngle();
        this.scale = mirrorParams.getMirrorScale();
        this.center = mirrorParams.getMirrorTranslation();
        this.imageSource = mirrorParams.getMirrorImageSource();

        SmartEPTextureResource txt = mirrorParams.getMirrorTexture();

        // A missing texture resource, or one with no users, triggers a load of the cached image
        // unless the source is the background. f.get blocks until Glide has decoded the bitmap,
        // and any exception switches the params to the base layer texture.
        if ((txt == null || txt.getUsageCount() == 0) && imageSource != ImageSource.BACKGROUND) {
            SmartCachedImageResource img = mirrorParams.getCachedMirrorTexture();

            RequestBuilder<Bitmap> rb = Glide.with(host.getContext()).asBitmap();
            rb.load(img.getPath());
            Future<Bitmap> f = rb.submit();

            try {
                image = new Texture(f.get(), false);
                mirrorParams.setMirrorTexture(image);
            }
            catch (Exception e) {
                // Fall back to the background when the image can't be loaded
                imageSource = ImageSource.BACKGROUND;
                mirrorParams.setMirrorImageSource(imageSource);
                mirrorParams.setMirrorTexture(host.getLayerManager().getBaseLayer().getTexture());
                this.image = mirrorParams.getTexture();
            }
        }
        else {
            // Keeps an existing texture; only a missing one is replaced by the base layer texture.
            if (txt == null || txt.getTexture() == null) {
                mirrorParams.setMirrorTexture(host.getLayerManager().getBaseLayer().getTexture());
            }

            this.image = mirrorParams.getTexture();
        }
    }

    @Override
    public ResourceBase getResourceBase() {
        return super.getResourceBase();
    }
}

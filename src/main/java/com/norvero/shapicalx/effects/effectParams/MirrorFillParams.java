/*
 * Holds the mirror-fill settings: angle, scale, translation, image source, a texture resource and
 * a cached image resource, kept in the base EffectParams map. Setters store the values, and the
 * texture setters call use() on a resource before it goes into the map. copy() copies the entries
 * and calls use() once more on the shared mirror-texture resource. getResource() reports that
 * texture as the resource to track whenever the image source is anything other than BACKGROUND,
 * including when it is null.
 */
package com.norvero.shapicalx.effects.effectParams;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.ImageSource;
import com.norvero.shapicalx.resources.SmartCachedImageResource;
import com.norvero.shapicalx.resources.SmartEPTextureResource;
import com.norvero.shapicalx.resources.SmartTextureResource;
import com.norvero.shapicalx.resources.base.CompoundResource;
import com.norvero.shapicalx.texture.Texture;

import java.util.HashMap;
import java.util.Map;

public class MirrorFillParams extends EffectParams {

    public MirrorFillParams() {}

    public MirrorFillParams(Map<EffectParamName, ? extends Object> params) {
        super(params);
    }

    /**
     * For example, 200 is stored as -160 and -190 as 170. Only one turn is ever added or removed,
     * so 600 is stored as 240.
     */
    public void setMirrorAngle(float angle) {
        // Shift the angle by one turn toward the -180..180 range
        if (angle < -180)
            angle += 360;

        if (angle > 180)
            angle -= 360;

        setParam(EffectParamName.MIRROR_ANGLE, angle);
    }

    /**
     * Wraps the texture in a resource keyed by MIRROR_TEXTURE and calls use() on it before storing
     * it. Any earlier resource in that entry is replaced without a matching call here.
     */
    public void setMirrorTexture(Texture texture) {
        SmartEPTextureResource res = new SmartEPTextureResource(EffectParamName.MIRROR_TEXTURE, texture);
        res.use();
        setParam(EffectParamName.MIRROR_TEXTURE, res);
    }

    public void setMirrorTranslation(Point2f mirrorTranslation) {
        setParam(EffectParamName.MIRROR_TRANSLATION, mirrorTranslation);
    }

    public void setMirrorImageSource(ImageSource imageSource) {
        setParam(EffectParamName.MIRROR_IMAGE_SOURCE, imageSource);
    }

    /**
     * A null argument clears the entry without calling use(); a non-null one is marked used before
     * it is stored.
     */
    public void setCachedMirrorTexture(SmartCachedImageResource cachedTexture) {
        if (cachedTexture != null)
            cachedTexture.use();
        setParam(EffectParamName.CACHED_MIRROR_TEXTURE, cachedTexture);
    }

    @Override
    public EffectName getEffectName() {
        return EffectName.MIRROR_FILL;
    }

    public void setMirrorScale(float mirrorScale) {
        setParam(EffectParamName.MIRROR_SCALE, mirrorScale);
    }

    /**
     * The fill mode is always written as SOLID, whatever the source holds. The line thickness is
     * read with the generic getFloat because this class has no getter for it. The two resource
     * entries are the same objects, not copies.
     */
    @Override
    protected Map<EffectParamName, Object> collectParams() {
        Map<EffectParamName, Object> params = new HashMap<>();
        params.put(EffectParamName.MIRROR_ANGLE, getMirrorAngle());
        params.put(EffectParamName.MIRROR_SCALE, getMirrorScale());
        params.put(EffectParamName.FILL_MODE, FillMode.SOLID);
        params.put(EffectParamName.LINE_THICKNESS, getFloat(EffectParamName.LINE_THICKNESS));
        params.put(EffectParamName.MIRROR_TRANSLATION, getMirrorTranslation());
        params.put(EffectParamName.MIRROR_IMAGE_SOURCE, getMirrorImageSource());
        params.put(EffectParamName.MIRROR_TEXTURE, getMirrorTexture());
        params.put(EffectParamName.CACHED_MIRROR_TEXTURE, getCachedMirrorTexture());

        return params;
    }

    /**
     * Reuses collectParams() but calls use() on the texture resource, because the copy holds the
     * same object. The cached image resource is shared without that extra call.
     */
    @Override
    public EffectParams copy() {
        Map<EffectParamName, Object> params = collectParams();
        SmartEPTextureResource texRes = getMirrorTexture();
        if (texRes != null)
            texRes.use();
        params.put(EffectParamName.MIRROR_TEXTURE, texRes);
        return new MirrorFillParams(params);
    }

    public SmartCachedImageResource getCachedMirrorTexture() {
        return (SmartCachedImageResource) getParam(EffectParamName.CACHED_MIRROR_TEXTURE);
    }

    public ImageSource getMirrorImageSource() {
        return (ImageSource) getParam(EffectParamName.MIRROR_IMAGE_SOURCE);
    }

    /**
     * For any source other than BACKGROUND, the result holds only the mirror texture resource,
     * which may be null if no texture was set. For BACKGROUND the base class decides.
     */
    @Override
    public CompoundResource getResource() {
        if (getMirrorImageSource() != ImageSource.BACKGROUND) {
            CompoundResource resource = new CompoundResource();
            resource.addResource(getMirrorTexture());
            return resource;
        }
        return super.getResource();
    }

    public float getMirrorAngle() {
        return getFloat(EffectParamName.MIRROR_ANGLE);
    }

    public float getMirrorScale() {
        return getFloat(EffectParamName.MIRROR_SCALE);
    }

    public Point2f getMirrorTranslation() {
        return getPoint2f(EffectParamName.MIRROR_TRANSLATION);
    }

    /**
     * Unwraps the stored resource, so callers get the Texture itself or null when no resource is
     * set.
     */
    public Texture getTexture() {
        SmartTextureResource texRes = getMirrorTexture();
        return texRes != null ? texRes.getTexture() : null;
    }

    public SmartEPTextureResource getMirrorTexture() {
        return (SmartEPTextureResource) getParam(EffectParamName.MIRROR_TEXTURE);
    }
}

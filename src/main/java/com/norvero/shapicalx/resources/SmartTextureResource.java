/*
 * Wraps a texture as a reference-counted OGL-context resource. Each clear drops one use, and the
 * texture is deleted only on the clear that brings the count to zero.
 */
package com.norvero.shapicalx.resources;

import android.content.Context;

import com.norvero.shapicalx.resources.base.SmartResource;
import com.norvero.shapicalx.resources.base.enums.ResourceContext;
import com.norvero.shapicalx.texture.Texture;

public class SmartTextureResource extends SmartResource {

    private static final long serialVersionUID = 6130320921312308185L;

    /**
     * Transient, so the texture is not serialized and is null in a deserialized copy; clear then
     * skips deletion.
     */
    protected transient Texture _texture;

    public SmartTextureResource(Texture texture){
        _texture = texture;
    }

    @Override
    public boolean clear(Context context) {
        if (super.clear(context)) {
            if (_texture != null)
                _texture.deleteTexture();
            return true;
        }else
            return false;
    }

    @Override
    public ResourceContext getResourceContext() {
        return ResourceContext.OGL;
    }

    public Texture getTexture() {
        return _texture;
    }
}

/*
 * Wraps a texture as a plain OGL-context resource without usage counting. The first clear deletes
 * the texture if one is held, and clear returns true whether or not there was one.
 */
package com.norvero.shapicalx.resources;

import android.content.Context;

import com.norvero.shapicalx.resources.base.ResourceBase;
import com.norvero.shapicalx.resources.base.enums.ResourceContext;
import com.norvero.shapicalx.texture.Texture;

public class TextureResource extends ResourceBase {

    private static final long serialVersionUID = -1959359431666397903L;

    protected Texture _texture;

    public TextureResource(Texture texture){
        _texture = texture;
    }

    @Override
    public boolean clear(Context context) {
        // A null texture is skipped.
        if (_texture != null)
            _texture.deleteTexture();
        return true;
    }

    @Override
    public ResourceContext getResourceContext() {
        return ResourceContext.OGL;
    }

    public Texture getTexture() {
        return _texture;
    }
}

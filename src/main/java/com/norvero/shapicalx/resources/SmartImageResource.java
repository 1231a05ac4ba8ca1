/*
 * Adds a mutable path string to a reference-counted texture resource. The path is only stored, and
 * clearing deletes just the texture, not anything at the path.
 */
package com.norvero.shapicalx.resources;

import com.norvero.shapicalx.texture.Texture;

public class SmartImageResource extends SmartTextureResource {

    private static final long serialVersionUID = -6118376274928341833L;

    private String _path;

    public SmartImageResource(Texture tex, String path){
        super(tex);
        _path = path;
    }

    public String getPath() {
        return _path;
    }

    public void setPath(String path) {
        _path = path;
    }
}

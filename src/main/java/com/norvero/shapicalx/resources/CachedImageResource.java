/*
 * Holds a content URI string for a cached image and deletes that entry through the app's
 * ContentResolver when cleared. It is an APP-context resource, not an OpenGL one, and clear always
 * reports success.
 */
package com.norvero.shapicalx.resources;

import android.content.Context;
import android.net.Uri;

import com.norvero.shapicalx.resources.base.ResourceBase;
import com.norvero.shapicalx.resources.base.enums.ResourceContext;

public class CachedImageResource extends ResourceBase {

    private static final long serialVersionUID = 6275247374043916406L;

    private String _path;

    public CachedImageResource(String path){
        _path = path;
    }

    @Override
    public boolean clear(Context context) {
        // A null or empty path has nothing to delete, so the clear still counts as done.
        if (_path == null || _path.isEmpty())
            return true;
        context.getContentResolver().delete(Uri.parse(_path), null, null);
        return true;
    }

    public String getPath() {
        return _path;
    }

    @Override
    public ResourceContext getResourceContext() {
        return ResourceContext.APP;
    }
}

/*
 * Holds a reference-counted cached image. clear first drops one use through SmartResource, and
 * only when no uses remain does it delete the path's content URI. The path may be supplied later
 * through the no-argument constructor and setPath.
 */
package com.norvero.shapicalx.resources;

import android.content.Context;
import android.net.Uri;

import com.norvero.shapicalx.resources.base.SmartResource;
import com.norvero.shapicalx.resources.base.enums.ResourceContext;

public class SmartCachedImageResource extends SmartResource {

    private static final long serialVersionUID = 1457479893759133069L;

    private String _path;

    public SmartCachedImageResource(){}

    public SmartCachedImageResource(String path){
        _path = path;
    }

    @Override
    public boolean clear(Context context) {
        if (super.clear(context)) {
            if (_path != null && !_path.isEmpty()) {
                // Any failure of the delete is swallowed, so clear still returns true once the
                // count has reached zero.
                try {
                    context.getContentResolver().delete(Uri.parse(_path), null, null);
                } catch (Exception e){}
            }
            return true;
        }else
            return false;
    }

    public String getPath() {
        return _path;
    }

    public void setPath(String path) {
        _path = path;
    }

    @Override
    public ResourceContext getResourceContext() {
        return ResourceContext.APP;
    }
}

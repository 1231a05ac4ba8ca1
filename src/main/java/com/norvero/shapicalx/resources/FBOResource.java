/*
 * Wraps a FboTarget as an OGL-context resource. Clearing releases the framebuffer when one is held
 * and reports success even when none was.
 */
package com.norvero.shapicalx.resources;

import android.content.Context;

import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.resources.base.ResourceBase;
import com.norvero.shapicalx.resources.base.enums.ResourceContext;

public class FBOResource extends ResourceBase{

    private static final long serialVersionUID = -723583579848656585L;

    protected FboTarget _fbo;

    public FBOResource(FboTarget fbo){
        _fbo = fbo;
    }

    @Override
    public boolean clear(Context context) {
        // A null target turns clear into a no-op.
        if (_fbo != null)
            _fbo.release();
        return true;
    }

    public FboTarget getFbo(){
        return _fbo;
    }

    @Override
    public ResourceContext getResourceContext() {
        return ResourceContext.OGL;
    }
}

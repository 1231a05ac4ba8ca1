/*
 * Binds an FBO-backed resource to an effect parameter name, so the framebuffer can be read as that
 * parameter's value through getValue. Release still goes through FBOResource.clear.
 */
package com.norvero.shapicalx.resources;

import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.resources.base.contexts.ResourceMarker;

public class EPFBOResource extends FBOResource implements ResourceMarker{

    private static final long serialVersionUID = -5550174987896858074L;

    private EffectParamName _paramName;

    public EPFBOResource(EffectParamName name, FboTarget fbo){
        super(fbo);
        _paramName = name;
    }

    public EffectParamName getParamName() {
        return _paramName;
    }

    public Object getValue() {
        return _fbo;
    }
}

/*
 * Ties a reference-counted texture to an effect parameter name. getValue exposes the texture, and
 * the usage count from SmartResource decides when clear deletes it.
 */
package com.norvero.shapicalx.resources;

import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.resources.base.contexts.ResourceMarker;
import com.norvero.shapicalx.texture.Texture;

public class SmartEPTextureResource extends SmartTextureResource implements ResourceMarker {

    private static final long serialVersionUID = -4420892689888334963L;

    private EffectParamName _paramName;

    public SmartEPTextureResource(EffectParamName name, Texture texture){
        super(texture);
        _paramName = name;
    }

    public EffectParamName getParamName() {
        return _paramName;
    }

    /**
     * The texture field is transient, so on a deserialized copy this returns null.
     */
    public Object getValue() {
        return _texture;
    }
}

/*
 * Holds the gradient types of the image gradient effect, each tied to one shader name that
 * getShaderName returns.
 */
package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.enums.ShaderName;

/**
 * The image gradient effect; its callers use only the gradient types.
 */
public class ImageGradientEffect {

    /**
     * Eleven constants, IG0 to IG10, each mapped to the shader constant with the same number, so a
     * constant's ordinal matches its shader's number.
     */
    public enum IGType {
        IG0(ShaderName.IMG_G_0),
        IG1(ShaderName.IMG_G_1),
        IG2(ShaderName.IMG_G_2),
        IG3(ShaderName.IMG_G_3),
        IG4(ShaderName.IMG_G_4),
        IG5(ShaderName.IMG_G_5),
        IG6(ShaderName.IMG_G_6),
        IG7(ShaderName.IMG_G_7),
        IG8(ShaderName.IMG_G_8),
        IG9(ShaderName.IMG_G_9),
        IG10(ShaderName.IMG_G_10);

        private ShaderName _shaderName;

        IGType(ShaderName shaderName)  {
            _shaderName = shaderName;
        }

        public ShaderName getShaderName() {
            return _shaderName;
        }
    }
}

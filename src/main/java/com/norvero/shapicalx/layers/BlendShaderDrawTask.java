/*
 * Draws one full quad through the blend shader, combining a base texture and a blend texture under
 * a chosen blend mode, with the controller's projection and model matrices.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.enums.BlendMode;
import com.norvero.shapicalx.interfaces.Drawable2;

class BlendShaderDrawTask implements Drawable2 {
    final LayerController owner;
    final int baseTexture;
    final int blendTexture;
    final BlendMode mode;

    BlendShaderDrawTask(LayerController controller, int baseTexture, int blendTexture, BlendMode mode) {
        owner = controller;
        this.baseTexture = baseTexture;
        this.blendTexture = blendTexture;
        this.mode = mode;
    }

    @Override
    public void draw() {
        owner.blendShader.use();
        owner.blendShader.setMatrix("u_ProjM", owner.projMatrix);
        owner.blendShader.setMatrix("u_ModelM", owner.modelMatrix);

        // Base goes to texture unit 0 and blend to unit 1, so the shader can sample both at once.
        owner.blendShader.setTexture("u_Base", 0, baseTexture);
        owner.blendShader.setTexture("u_Blend", 1, blendTexture);
        // The mode is passed as its ordinal, so reordering BlendMode constants changes the integer
        // the shader receives.
        owner.blendShader.setInt("u_Mode", mode.ordinal());

        // Attributes are bound after the program is in use and before the draw call.
        owner.quadMesh.setAttributes(owner.blendShader);

        owner.quadMesh.draw();
    }
}

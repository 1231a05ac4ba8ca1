/*
 * Draws one texture over the full quad with the draw shader at a given alpha, using the
 * controller's projection and model matrices.
 */
package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.interfaces.Drawable2;

class TextureAlphaDrawTask implements Drawable2 {
    final LayerController owner;
    final int texture;
    final float alpha;

    TextureAlphaDrawTask(LayerController controller, int texture, float alpha) {
        owner = controller;
        this.texture = texture;
        this.alpha = alpha;
    }

    @Override
    public void draw() {
        owner.drawShader.use();
        owner.drawShader.setMatrix("u_ProjM", owner.projMatrix);
        owner.drawShader.setMatrix("u_ModelM", owner.modelMatrix);
        // The texture always goes to unit 0. Uniforms are set only after use() makes the shader
        // current, and attributes are bound just before the draw.
        owner.drawShader.setTexture("u_Texture", 0, texture);
        owner.drawShader.setFloat("u_Alpha", alpha);
        owner.quadMesh.setAttributes(owner.drawShader);

        owner.quadMesh.draw();
    }
}

package com.norvero.shapicalx.layers;

import com.norvero.shapicalx.interfaces.Drawable2;

/**
 * Draws one texture on the quad, scaled by alpha.
 */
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
        owner.drawShader.setUniform("u_ProjM", owner.projMatrix);
        owner.drawShader.setUniform("u_ModelM", owner.modelMatrix);
        // Uses texture unit 0. Alpha is multiplied in by the shader.
        owner.drawShader.setTexture("u_Texture", 0, texture);
        owner.drawShader.setUniform("u_Alpha", alpha);
        owner.quadMesh.draw(owner.drawShader);

        owner.quadMesh.draw();
    }
}

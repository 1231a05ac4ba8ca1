/*
 * Draws a pixelation pass: a quad sized to the surface is rendered with the PIXEL shader, sampling
 * the input texture, into a render target taken from the pool. The target's size and its
 * orthographic projection are fixed at construction. amount is the only setting that can be tuned
 * later. drawMesh lets subclasses draw the same quad with their own shader.
 */
package com.norvero.shapicalx.effects.pixelate;

import com.norvero.shapicalx.FboPool;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.objects.IndexedMesh;
import com.norvero.shapicalx.shader.ShaderManager;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.utils.Utils;

/**
 * Renderer for pixelation effect
 */

public class PixelateBase {
    protected FboPool fboPool;
    private TransformMatrix projectionMatrix;

    private TransformMatrix modelMatrix = TransformMatrix.createIdentity();
    private ShaderProgram program;
    /**
     * Divisor of the larger surface side that sets the block size; it stays above zero because
     * setAmount ignores values of zero or less.
     */
    protected float amount = 30;
    protected int width, height;

    private IndexedMesh mesh = new IndexedMesh(Utils.vertices, Utils.indices, Utils.texCoords);

    public PixelateBase(ShaderManager shaderManager, FboPool fboPool, int width, int height) {
        program = shaderManager.getProgram(ShaderName.PIXEL);
        this.width = width;
        this.height = height;
        this.fboPool = fboPool;
        // Projection spans 0..width by 0..height, matching the model matrix scale in render, so
        // the quad covers the whole target.
        projectionMatrix = TransformMatrix.ortho(0, width, 0, height, 0, 1);
    }

    public FboTarget render(FboTarget drawable){
        // The returned target comes from the pool; freeing it is the caller's job.
        FboTarget result = fboPool.obtainLayerTarget();

        modelMatrix.reset();
        modelMatrix.scale(width, height, 1);

        program.use();
        program.use();
        program.setMatrix("u_ProjM", projectionMatrix);
        program.setMatrix("u_ModelM", modelMatrix);
        program.setTexture("u_Texture", 0, drawable.getTextureId());
        program.setFloat("u_Amount", amount);
        program.setVec2("u_Size", (float) width, (float) height);

        mesh.setAttributes(program);

        result.renderWith(mesh);
        return result;
    }

    public void setAmount(float amount) {
        // Zero or negative values are ignored, which keeps later divisions by amount finite.
        if (amount > 0) this.amount = amount;
    }

    protected void drawMesh(FboTarget target, ShaderProgram program) {
        mesh.setAttributes(program);
        target.renderWith(mesh);
    }
}

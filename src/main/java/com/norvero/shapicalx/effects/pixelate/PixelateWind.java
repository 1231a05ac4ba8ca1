package com.norvero.shapicalx.effects.pixelate;

import com.norvero.shapicalx.FboPool;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.shader.ShaderManager;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.utils.BrushResources;

/**
 * Adds two wind passes after the base pixelation. render writes the pixelated image into result. A
 * type-0 wind pass then copies result into a temporary pooled target, and a type-1 pass copies
 * that back into result. Because each pass reads and writes different targets, no target is
 * sampled while being drawn. The temporary target goes back to the pool, and the caller owns the
 * returned result.
 */
public class PixelateWind extends PixelateBase {

    private ShaderProgram windProgram;
    private TransformMatrix windModelMatrix = TransformMatrix.createIdentity();
    private TransformMatrix windProjectionMatrix;
    private float windPowerX = 0, windPowerY = 0;

    public PixelateWind(ShaderManager shaderManager, FboPool fboPool, int width, int height) {
        super(shaderManager, fboPool, width, height);
        windProgram = shaderManager.getProgram(ShaderName.PIXEL_WIND);
        windModelMatrix.scale(width, height, 1);
        windProjectionMatrix = TransformMatrix.ortho(0, width, 0, height, 0, 1);
    }

    /**
     * Sets the wind shader's uniforms for one pass. The block size is recomputed from amount.
     * Example: a larger side of 1000 and amount 100 give 10. The wind powers are sent negated, and
     * the noise texture is bound on unit 1 because unit 0 holds the source.
     */
    private void applyWind(int texture, int type) {

        windProgram.use();
        windProgram.setMatrix("u_ProjM", windProjectionMatrix);
        windProgram.setMatrix("u_ModelM", windModelMatrix);
        windProgram.setTexture("u_Texture", 0, texture);
        windProgram.setInt("u_PixelSize", (int) (Math.max(width, height) / amount));
        windProgram.setInt("u_Width", width);
        windProgram.setInt("u_Height", height);
        windProgram.setFloat("u_WindPowerX", -windPowerX);
        windProgram.setFloat("u_WindPowerY", -windPowerY);
        windProgram.setInt("u_Type", type);
        windProgram.setTexture("u_Noise",1, BrushResources.getNoiseTexture());
    }

    public FboTarget renderWithWind(FboTarget drawable){
        // Obtained before render so this temporary and result are separate targets.
        FboTarget tmp = fboPool.obtainLayerTarget();

        FboTarget result = render(drawable);

        applyWind(result.getTextureId(), 0);
        drawMesh(tmp, windProgram);

        applyWind(tmp.getTextureId(), 1);
        drawMesh(result, windProgram);

        // Only the temporary is released here; result stays in use for the caller.
        fboPool.markFree(tmp);
        return result;
    }

    public void setWindPowerX(float windPowerX) {
        this.windPowerX = windPowerX;
    }

    public void setWindPowerY(float windPowerY) {
        this.windPowerY = windPowerY;
    }

}

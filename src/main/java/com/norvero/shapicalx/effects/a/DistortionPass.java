/*
 * Chromatic smudge pass. A stirrer shader splits the input into three two-channel textures, each
 * texture is redrawn through its own DistortionGrid, and a unit shader merges the three warped
 * textures into one layer target. All three grids take the same stroke, cell size and radius.
 * Their strengths are scaled by separate red, green and blue shift factors, so the channels drift
 * apart by different amounts. process is the entry point: intermediate targets are freed inside
 * it, and the returned target belongs to the caller.
 */
package com.norvero.shapicalx.effects.a;

import com.norvero.shapicalx.FboPool;
import com.norvero.shapicalx.FboTarget;
import com.norvero.shapicalx.data.TransformMatrix;
import com.norvero.shapicalx.enums.PixelFormat;
import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.objects.IndexedMesh;
import com.norvero.shapicalx.shader.ShaderManager;
import com.norvero.shapicalx.shader.ShaderProgram;
import com.norvero.shapicalx.utils.Utils;

public class DistortionPass {

    //    member
    private int width, height;
    private TransformMatrix projMatrix, modelMatrix;

    //    shaders
    private ShaderProgram stirrerShader, unitShader;

    // grids
    private DistortionGrid redGrid, greenGrid, blueGrid;
    private FboTarget redLayer, greenLayer, blueLayer;
    private IndexedMesh mesh;
    /**
     * Per-channel multipliers on the stroke strength; each shift setter reads the old value to
     * recover the base strength.
     */
    private float redShift = 1, greenShift = 0.7f, blueShift = 0.5f;
    private int blendMode = 0;

    //    tools
    private ShaderManager shaderLibrary;
    private FboPool renderer;

    public DistortionPass(int eW, int eH, ShaderManager shaderLibrary, FboPool renderer) {
        stirrerShader = shaderLibrary.getProgram(ShaderName.DISTORTION_STIRRER);

        // A unit quad, scaled by modelMatrix to width by height under an orthographic projection,
        // so full-target passes cover the whole target.
        mesh = new IndexedMesh(Utils.vertices, Utils.indices, Utils.texCoords);
        modelMatrix = TransformMatrix.createIdentity();
        this.shaderLibrary = shaderLibrary;
        this.renderer = renderer;

        unitShader = shaderLibrary.getProgram(ShaderName.DISTORTION_UNIT);

        width = eW;
        height = eH;
        redGrid = new DistortionGrid(width, height, this.shaderLibrary, renderer);
        greenGrid = new DistortionGrid(width, height, this.shaderLibrary, renderer);
        blueGrid = new DistortionGrid(width, height, this.shaderLibrary, renderer);
        projMatrix = TransformMatrix.ortho(0, width, 0, height, 0, 1);
        modelMatrix.scale(width, height, 1);
    }

    //    internal methods
    private FboTarget render() {
        // Must follow prepareLayers, which fills the three layer fields; they are released after
        // the merge, so each prepared set is used only once.
        FboTarget result = renderer.obtainLayerTarget();

        unitShader.use();
        unitShader.setMatrix("u_ProjM", projMatrix);
        unitShader.setMatrix("u_ModelM", modelMatrix);
        unitShader.setTexture("u_RedTexture", 0, redLayer.getTextureId());
        unitShader.setTexture("u_GreenTexture", 1, greenLayer.getTextureId());
        unitShader.setTexture("u_BlueTexture", 2, blueLayer.getTextureId());

        unitShader.setInt("u_BlendMode", blendMode);
        drawMesh(unitShader, result);

        renderer.markFree(redLayer);
        renderer.markFree(greenLayer);
        renderer.markFree(blueLayer);
        return result;
    }

    private void drawMesh(ShaderProgram shader, FboTarget target) {
        mesh.setAttributes(shader);
        target.renderWith(mesh);
    }

    private void prepareLayers(FboTarget input) {
        // Three RG attachments, one per color channel, filled by a single draw of the stirrer
        // shader.
        FboTarget result = renderer.obtainPooled(3, PixelFormat.RG);
        this.bindTexture(input.getTextureId());
        drawMesh(stirrerShader, result);

        redLayer = redGrid.render(result.getAttachmentTexture(0));
        greenLayer = greenGrid.render(result.getAttachmentTexture(1));
        blueLayer = blueGrid.render(result.getAttachmentTexture(2));
        // Each grid has already drawn from its attachment, so the stirrer target can return to the
        // pool.
        renderer.markFree(result);
    }

    private void bindTexture(int textureId) {
        stirrerShader.use();
        stirrerShader.setMatrix("u_ProjM", projMatrix);
        stirrerShader.setMatrix("u_ModelM", modelMatrix);
        stirrerShader.setTexture("u_Texture", 0, textureId);
    }

    //    public methods
    public FboTarget process(FboTarget input) {
        prepareLayers(input);
        return render();
    }

    public void setBlueShift(float blueShift) {
        // Divides out the old shift to recover the base strength from the last setStrength, then
        // reapplies it with the new shift. For example, strength 2 with a shift of 1 changed to
        // 0.5 gives 2 / 1 * 0.5 = 1. The previous shift must be nonzero for this to hold.
        float scale = blueGrid.getStrength() / this.blueShift;
        this.blueShift = blueShift;
        blueGrid.setStrength(scale * this.blueShift);
    }

    public void setStirrer(float sx, float sy, float ex, float ey) {
        // Every grid receives the same displacement vector and point; only their strengths differ.
        redGrid.applyStroke(sx, sy, ex, ey);
        greenGrid.applyStroke(sx, sy, ex, ey);
        blueGrid.applyStroke(sx, sy, ex, ey);
    }

    public void setBlendMode(int value) {
        // Sent as u_BlendMode to the unit shader on the next render.
        blendMode = value;
    }

    public void setGridSpacing(float spacing) {
        // Each call rebuilds all three meshes, resetting their displacement.
        redGrid.setCellSize(spacing);
        greenGrid.setCellSize(spacing);
        blueGrid.setCellSize(spacing);
    }

    public void setGridSize(int size) {
        redGrid.setInfluenceRadius(size);
        greenGrid.setInfluenceRadius(size);
        blueGrid.setInfluenceRadius(size);
    }

    public void setGreenShift(float greenShift) {
        float scale = greenGrid.getStrength() / this.greenShift;
        this.greenShift = greenShift;
        greenGrid.setStrength(scale * this.greenShift);
    }

    public void setRedShift(float redShift) {
        float scale = redGrid.getStrength() / this.redShift;
        this.redShift = redShift;
        redGrid.setStrength(scale * this.redShift);
    }

    public void setStrength(float strength) {
        // Sets absolute grid strengths, replacing whatever the shift setters computed before.
        redGrid.setStrength(redShift * strength);
        greenGrid.setStrength(greenShift * strength);
        blueGrid.setStrength(blueShift * strength);
    }
}

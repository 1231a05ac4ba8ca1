/*
 * Deformable mesh that redraws a texture with its vertices pushed along a stroke. Texture
 * coordinates stay at the rest positions while vertex positions move, so content is dragged by the
 * displacement. applyStroke copies basePositions, adds a falloff-weighted offset around the stroke
 * point and uploads the result to the mesh. render then draws a texture through that mesh into a
 * pooled one-attachment RG target. Changing the cell size rebuilds the mesh and drops any
 * displacement.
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

import java.util.HashSet;
import java.util.Set;

public class DistortionGrid {

    //    properties
    private float cellSize = 20;
    private int influenceRadius = 150;
    private float strength = 1;

    private TransformMatrix projMatrix, modelMatrix = TransformMatrix.createIdentity();
    private FboPool provider;

    private int gridWidth, gridHeight, rows, columns;
    private float[] vertexPositions, basePositions, texCoords;
    private short[] indices;
    private IndexedMesh mesh;

    private ShaderProgram shader;
    private Set<Integer> touchedCells = new HashSet<>();

    public DistortionGrid(int gridWidth, int gridHeight, ShaderManager shaderLibrary, FboPool provider) {
        shader = shaderLibrary.getProgram(ShaderName.DRAW);

        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
        this.provider = provider;
        // Vertex counts per axis: a 600 by 1000 grid with cell size 20 gives 600 / 21 = 28 columns
        // and 1000 / 21 = 47 rows.
        rows = (int) (gridHeight / (cellSize + 1));
        columns = (int) (gridWidth / (cellSize + 1));
        projMatrix = TransformMatrix.ortho(0, this.gridWidth, 0, this.gridHeight, 0, 1);

        rebuildMesh();
        shader.use();
    }

    //    internal methods
    private void drawLayer(int texture, FboTarget target) {
        bindTexture(texture);
        mesh.setAttributes(shader);
        target.renderWith(mesh);
    }

    /**
     * Builds two triangles per cell over the (rows - 1) by (columns - 1) cells of the row-major
     * vertex array. Indices are shorts, so rows * columns must stay within 32768 vertices.
     */
    private void buildIndices() {
        int index = 0;
        for (int row = 0; row < rows-1; row++) {
            for (int col = 0; col < columns-1; col++) {
                int topLeft = row * columns + col;
                int topRight = topLeft + 1;
                int bottomLeft = topLeft + columns;
                int bottomRight = bottomLeft + 1;

                indices[index++] = (short) topLeft;
                indices[index++] = (short) bottomLeft;
                indices[index++] = (short) topRight;

                indices[index++] = (short) bottomLeft;
                indices[index++] = (short) topRight;
                indices[index++] = (short) bottomRight;
            }
        }
    }

    // Long strokes are split into segments no longer than the influence radius
    private boolean splitStroke(float sx, float sy, float ex, float ey) {
        // This is the length of the displacement vector (sx, sy), not the distance between two
        // points.
        double lenToEnd = Math.sqrt(sx * sx + sy * sy);
        if (lenToEnd > influenceRadius * 2) {
            // The cast binds to lenToEnd before dividing: length 400 with radius 150 gives 400 /
            // 150 + 1 = 3 segments of about 133 each. Each segment is shorter than the radius, so
            // the nested applyStroke calls never split again.
            int count = (int) lenToEnd / influenceRadius + 1;
            float[] base = basePositions;
            for (int i = 0; i < count; i++) {
                // Each segment carries 1/count of the vector, and its center advances from (ex,
                // ey) by that same step.
                applyStroke(sx / (float) count, sy / (float) count, ex + i * sx / (float) count, ey + i * sy / (float) count);
                // Pointing basePositions at the result makes the next segment build on the
                // displacement so far; the saved rest positions are restored after the loop.
                basePositions = vertexPositions;
            }
            basePositions = base;
            return true;
        }
        return false;
    }

    private void rebuildMesh() {
        vertexPositions = new float[rows * columns * 2];
        texCoords = new float[rows * columns * 2];
        indices = new short[(rows - 1) * (columns - 1) * 6];
        fillVertices();
        buildIndices();
        mesh = new IndexedMesh(vertexPositions, indices, texCoords);
    }

    private void bindTexture(int textureId) {
        shader.use();
        shader.setTexture("u_Texture", 0, textureId);
        shader.setMatrix("u_ProjM", projMatrix);
        shader.setMatrix("u_ModelM", modelMatrix);
    }

    private void fillVertices() {
        int idx = 0;
        for (int row = 0; row < rows; row++) {
            // Integer arithmetic: with width 600 and 28 columns, column 1 sits at 600 / 27 = 22
            // and column 27 at exactly 600, so the last vertex lands on the edge.
            float y = row * gridHeight / (rows - 1);
            for (int col = 0; col < columns; col++) {
                float x = col * gridWidth / (columns - 1);
                vertexPositions[idx] = x;
                vertexPositions[idx + 1] = y;
                texCoords[idx] = x / gridWidth;
                texCoords[idx + 1] = y / gridHeight;
                idx += 2;
            }
        }
        // These rest positions are where every applyStroke starts, so each separate call replaces
        // rather than adds to the previous displacement.
        basePositions = vertexPositions.clone();
    }

    //    getters & setters
    public float getStrength() {
        return strength;
    }

    //    public methods
    public FboTarget render(int textureId) {
        // The pooled target goes to the caller to release; DistortionPass frees it after merging
        // the channels.
        FboTarget result = provider.obtainPooled(1, PixelFormat.RG);
        drawLayer(textureId, result);
        return result;
    }

    public void setCellSize(float size) {
        this.cellSize = size;
        // rebuildMesh refills the positions and basePositions, so a spacing change discards any
        // displacement.
        rows = (int) (gridHeight / (cellSize + 1));
        columns = (int) (gridWidth / (cellSize + 1));
        rebuildMesh();
    }

    public void applyStroke(float sx, float sy, float ex, float ey) {
        // Number of cells affected on each side: radius 150 with cell size 20 gives 7; anything
        // below one cell is forced to 1.
        int cellRadius = (int) Math.floor((float) influenceRadius / cellSize);
        if (cellRadius == 0) cellRadius = 1;
        vertexPositions = basePositions.clone();

        if (splitStroke(sx, sy, ex, ey)) return;

        // --- Convert pixel position to grid coordinates (buffer indices) ---
        int centerGridX = (int) Math.floor(ex / (gridWidth / (columns - 1))) * 2; // *2 because 2 floats per vertex
        int centerGridY = (int) Math.floor(ey / (gridHeight / (rows - 1)));

        // --- Bounding box around center ---
        int minRow = centerGridY - cellRadius;
        int maxRow = centerGridY + cellRadius;
        int minCol = centerGridX - cellRadius * 2;
        int maxCol = centerGridX + cellRadius * 2;

        // --- Clamp bounding box to valid grid range ---
        if (maxRow > rows - 2) maxRow = rows - 2;
        if (maxCol > (columns - 2) * 2) maxCol = (columns - 2) * 2;
        if (minRow < 1) minRow = 1;
        if (minCol < 2) minCol = 2;

        // --- Apply distortion offsets ---
        for (int row = minRow; row <= maxRow; row++) {
            for (int col = minCol; col <= maxCol; col += 2) { // step by 2 floats per vertex
                int dRow = row - centerGridY;
                int dCol = (col - centerGridX) / 2;

                float distSq = dRow * dRow + dCol * dCol;
                if (distSq > cellRadius * cellRadius) continue;

                int index = (row * columns * 2) + col;
                // Ease-out falloff: with cellRadius 7, a vertex at distance 3.5 gets 0.5 and then
                // 1 - 0.25 = 0.75; the center gets 1 and the rim 0.
                float distF = (float) ((cellRadius - Math.sqrt(distSq)) / cellRadius);
                distF = 1 - (1 - distF) * (1 - distF);

                vertexPositions[index] += (sx * strength * distF);
                vertexPositions[index + 1] += (sy * strength * distF);
            }
        }

        mesh.setVertices(vertexPositions);
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setInfluenceRadius(int radius) {
        // Clamped to at least 1, so the cell radius and the split threshold never rest on zero or
        // a negative value.
        this.influenceRadius = Math.max(radius, 1);
    }
}

/*
 * Maps a square grid of gridSize by gridSize cells onto the area from -0.5 to 0.5 on both axes and
 * tests whether a Segment touches one chosen cell. The bounds are set by setCell, so it must run
 * before intersects; until then all four bounds are 0.
 */
package com.norvero.shapicalx.data;

public class GridCell {

    private float minX;
    private float maxX;
    private float minY;
    private float maxY;
    private float cellSize;

    private int gridSize;

    public int row;
    public int col;

    public GridCell(int size) {
        gridSize = size;
        // Cell width in the unit-wide area, for example size 4 gives 0.25.
        cellSize = 1f / gridSize;
    }

    public int getIndex() {
        // Row-major index, for example gridSize 4, row 2, col 1 gives 2 * 4 + 1 = 9.
        return row * gridSize + col;
    }

    public void setCell(int col, int row) {
        this.col = col;
        this.row = row;
        // Shifts by -0.5 so that column 0 starts at the left edge, for example col 1 with size 4
        // gives minX -0.25 and maxX 0.
        minX = (this.col) * cellSize + -0.5f;
        minY = (this.row) * cellSize + -0.5f;
        maxX = minX + cellSize;
        maxY = minY + cellSize;
    }

    public boolean intersects(Segment segment) {
        // Despite its name this is the bottom edge at minY; four new edges are built on every
        // call.
        Segment left = new Segment(new Point2f(minX, minY), new Point2f(maxX, minY));
        Segment top = new Segment(new Point2f(minX, maxY), new Point2f(maxX, maxY));
        Segment cellLeft = new Segment(new Point2f(minX, minY), new Point2f(minX, maxY));
        Segment cellRight = new Segment(new Point2f(maxX, minY), new Point2f(maxX, maxY));
        boolean intersection1 = left.intersection(segment) != null;
        boolean intersection2 = top.intersection(segment) != null;
        boolean intersection3 = cellLeft.intersection(segment) != null;
        boolean intersection4 = cellRight.intersection(segment) != null;
        if (intersection1 || intersection2 || intersection3 || intersection4){
            return true;
        }
        // A segment lying wholly inside the cell crosses no edge, so the edge tests alone would
        // miss it; endpoints on the border count as inside.
        if (segment.p1.x >= minX && segment.p1.x <= maxX && segment.p2.x >= minX && segment.p2.x <= maxX && segment.p1.y >= minY && segment.p1.y <= maxY && segment.p2.y >= minY && segment.p2.y <= maxY){
            return true;
        }
        return false;
    }



}

package com.norvero.shapicalx.ui.views.shapemap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

//Used/updated by ShapeMapBase
public class ShapeLayoutHelper {
    //All items (markers) in map, ring by ring, each ring sorted by polar angle
    private ArrayList<Integer[]> positions;
    //Item coordinates computed in layoutPoints()
    private ArrayList<MapMath.CartesianPoint> points = new ArrayList<>();
    //For temp use in layoutPoints()
    private ArrayList<MapMath.PolarPoint> projected = new ArrayList<>();
    private ArrayList<MapMath.Point3F> nodes = new ArrayList<>();

    public ArrayList<MapMath.CartesianPoint> getPoints() {
        return points;
    }

    /**
     * Requires buildPositions first. Converts axial cells with a spacing of itemDistance. For
     * example, {1, 0} at 140 gives (70, 121.2) and {0, 1} gives (140, 0).
     */
    protected void layoutPoints(float radius, float itemDistance, float adjustX, float adjustY) {
        points.clear();
        projected.clear();
        nodes.clear();
        //Hex grid positions to (x,y) coordinates relative to the view center
        for (int i = 0; i < positions.size(); i++) {
            Integer[] cell = positions.get(i);
            MapMath.CartesianPoint base = new MapMath.CartesianPoint();

            base.x = (cell[1] + (cell[0].floatValue() / 2f)) * itemDistance + adjustX;
            base.y = (float) ((Math.sqrt(3.0) / 2.0 * cell[0]) * itemDistance + adjustY);
            points.add(base);
        }

        //Project points onto polar coordinates
        for (int i = 0; i < points.size(); i++) {
            MapMath.CartesianPoint p = points.get(i);

            MapMath.PolarPoint t = MapMath.toPolar(p.x, p.y);
            projected.add(t);
        }

        //Pull points near the center closer and compute the scale of each item
        for (int i = 0; i < projected.size(); i++) {
            MapMath.PolarPoint p = projected.get(i);
            float r = p.radius;
            //Distance relative to the given radius
            float l = r/radius;
            //Item scale
            float transform;
            // The boundary is l = π/2, e.g. r ≈ 251 for a radius of 160. Beyond it, the exponent
            // runs from 0 toward -1, so the scale falls from the constant toward 1/e of it.
            if (l < Math.PI/2f) {
                float pos = (float) (l / (Math.PI/2f));
                r *= MapMath.easeOutQuad(pos, 1.5f, -0.5f, 1f);
                transform = MapMath.easeInOutCubic(pos, 1f, -0.5f, 1f);

            } else {
                //2.4674011002723395 is (PI/2)^2
                transform = (float)(MapMath.easeInOutCubic(1f, 1f, -0.5f, 1.2f)
                        * Math.exp(-(1 - (2.4674011002723395/(l*l)))));
            }

            // Fields hold radius, scale and angle, not x, y and z.
            MapMath.Point3F elem = new MapMath.Point3F();
            elem.x = r;
            elem.y = transform;
            elem.z = p.angle;
            nodes.add(elem);
        }

        //Back to Cartesian coordinates
        points.clear();
        for (int i = 0; i < nodes.size(); i++) {
            MapMath.Point3F node = nodes.get(i);

            MapMath.CartesianPoint c = MapMath.toCartesian(node.x, node.z);
            points.add(c);
        }

        //Store the scale in z
        for (int i = 0; i < points.size(); i++) {
            // Lists share one index order, so node i belongs to point i.
            points.get(i).z = nodes.get(i).y;
        }
    }

    //Adds hexagonal rings of positions until there are at least itemCount, each ring sorted with c
    public void buildPositions(int itemCount, Comparator<Integer[]> c) {
        // Positions are never cleared, so each call appends further rings.
        if (positions == null) {
            positions = new ArrayList<>();
        }
        //All positions from inner to outermost rim
        boolean stillInit = true;
        int level = 0;
        ArrayList<Integer[]> layer = new ArrayList<Integer[]>();
        while(stillInit) {
            for (int x = -level; x <= level; x++) {
                for (int y = -level; y <= level; y++) {
                    for (int z = -level; z <= level; z++) {

                        //Keep only cube coordinates on the ring of this level
                        if (Math.abs(x) + Math.abs(y) + Math.abs(z) != (2) *level) {
                            continue;
                        }
                        if (x + y + z != 0) {
                            continue;
                        }

                        // Cube coordinates with |x|+|y|+|z| = 2·level and sum 0 give the 6·level
                        // cells of a ring (one cell at level 0). z is implied.
                        layer.add(new Integer[] { x,y });
                    }
                }
            }

            //Sort ring by polar angle
            Collections.sort(layer, c);

            //Put ring in
            positions.addAll(layer);
            layer.clear();

            // Whole rings are added, and at least one ring is added even for 0 items. For example,
            // 8 items yield 1 + 6 + 12 = 19 positions.
            if (positions.size() >= itemCount) {
                stillInit = false;
            }
            level++;
        }
    }
}

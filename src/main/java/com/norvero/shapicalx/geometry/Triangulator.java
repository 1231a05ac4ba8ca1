/*
 * Splits a polygon into triangles by clipping one ear at a time; n vertices give n - 2 triangles,
 * fewer than three give an empty list.
 */
package com.norvero.shapicalx.geometry;

import java.util.ArrayList;

public class Triangulator {
    public static ArrayList<Triangle> triangulate(Polygon polygon) {
        ArrayList<Triangle> triangles = new ArrayList<>();
        EarClipper earClipper = new EarClipper(polygon);
        for (int i=0; i<polygon.size() - 2; ++i)
            triangles.add(earClipper.clipEar());
        return triangles;
    }
}

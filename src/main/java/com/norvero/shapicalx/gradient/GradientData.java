/*
 * Holds one gradient's type, start and end colours, start and end points, and reversed and visible
 * flags. The string constructor reads a type index, two colour strings and two comma-separated
 * coordinate pairs, separated by semicolons.
 */
package com.norvero.shapicalx.gradient;

import android.graphics.Color;

import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.enums.GradientType;

public class GradientData {

    public HSL startColor = new HSL();
    public HSL endColor = new HSL();
    public GradientType type = GradientType.LINEAR;
    public Point2f startPoint = new Point2f();
    public Point2f endPoint = new Point2f();

    private boolean reversed = false;
    private boolean visible = true;

    /**
     * Any parse error is swallowed: fields set before the failure keep their values and the rest
     * stay at defaults, so a bad type index leaves everything at LINEAR and zero. Only exactly six
     * fields set reversed; seven or more leave it false.
     */
    public GradientData(String s) {
        try {
            String[] comps = s.split(";");
            type = GradientType.values()[Integer.parseInt(comps[0])];
            startColor.set(Color.parseColor(comps[1]));
            endColor.set(Color.parseColor(comps[2]));
            String[] coords = comps[3].split(",");
            startPoint.set(Float.parseFloat(coords[0]), Float.parseFloat(coords[1]));
            coords = comps[4].split(",");
            endPoint.set(Float.parseFloat(coords[0]), Float.parseFloat(coords[1]));
            // an optional sixth field sets the flag
            if (comps.length == 6)
                reversed = true;
        } catch (Exception e) {
        }
    }

    /**
     * Copies only type, colours and points; the reversed and visible flags of this object are
     * kept.
     */
    public void copyFrom(GradientData data) {
        startColor.set(data.startColor);
        endColor.set(data.endColor);
        type = data.type;
        startPoint.set(data.startPoint);
        endPoint.set(data.endPoint);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isReversed() {
        return reversed;
    }
}

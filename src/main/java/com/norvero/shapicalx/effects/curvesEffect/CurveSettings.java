/*
 * Keeps five curve control values on a 0–100 scale, a saved copy of them, and a sampled curve
 * built from them. The control values sit at x = 0, 0.25, 0.5, 0.75 and 1. buildCurvePoints fits a
 * Catmull-Rom spline through them and returns dense x,y pairs, while also filling curvePoints with
 * y values only. saveCurrent and restoreSaved copy between the live and saved sets. Only
 * restoreSaved rebuilds the samples, so code that edits the controls directly must call
 * buildCurvePoints itself.
 */
package com.norvero.shapicalx.effects.curvesEffect;

import java.util.ArrayList;

public class CurveSettings {
    /**
     * Live control values in percent; each is divided by 100 before it is used as a curve y value.
     */
    public float controlPoint0 = 0;
    public float controlPoint1 = 25;
    public float controlPoint2 = 50;
    public float controlPoint3 = 75;
    public float controlPoint4 = 100;

    private float savedPoint0 = 0;
    private float savedPoint1 = 25;
    private float savedPoint2 = 50;
    private float savedPoint3 = 75;
    private float savedPoint4 = 100;
    public float[] curvePoints;

    /**
     * Builds the samples lazily on first use; later edits to the controls are not seen until
     * buildCurvePoints runs again.
     */
    public float[] getCurvePoints() {
        if (curvePoints == null) buildCurvePoints();
        return curvePoints;
    }

    /**
     * Samples the curve and stores the sampled values in curvePoints
     *
     * @return points of the Catmull-Rom spline through the control points,
     * all x,y are sorted in ascending order of x
     */
    public float[] buildCurvePoints() {
        // Seven points: the five controls plus a copy of each end shifted 0.001 outward in x, so
        // the first and last segments have neighbours and stay flat at the ends.
        float p[] = new float[14];
        p[0] = -0.001f;
        p[1] = controlPoint0 / 100;
        p[2] = 0;
        p[3] = controlPoint0 / 100;
        p[4] = 0.25f;
        p[5] = controlPoint1 / 100;
        p[6] = 0.50f;
        p[7] = controlPoint2 / 100;
        p[8] = 0.75f;
        p[9] = controlPoint3 / 100;
        p[10] = 1;
        p[11] = controlPoint4 / 100;
        p[12] = 1.001f;
        p[13] = controlPoint4 / 100;

        ArrayList<Float> values = new ArrayList<>(100);
        ArrayList<Float> finalPoints = new ArrayList<>(100);



        float x0, y0, x1, y1, x2, y2, x3, y3;

        finalPoints.add(p[0]);
        finalPoints.add(p[1]);

        // i runs 1..4, one spline segment between each pair of neighbouring real controls, using
        // the points on either side as tangent neighbours.
        for (int i = 1; i < p.length / 2 - 2; ++i) {
            x0 = p[2 * (i - 1)];
            y0 = p[2 * (i - 1) + 1];
            x1 = p[2 * i];
            y1 = p[2 * i + 1];
            x2 = p[2 * (i + 1)];
            y2 = p[2 * (i + 1) + 1];
            x3 = p[2 * (i + 2)];
            y3 = p[2 * (i + 2) + 1];

            // t2 holds t, t3 holds t squared and t4 holds t cubed; t = 0 is skipped because the
            // start point was already added.
            for (int t = 1; t < 100; ++t) {
                float t2 = 0.01f * t;
                float t3 = t2 * t2;
                float t4 = t2 * t2 * t2;
                float x = 0.5f * ((2 * x1) + (-x0 + x2) * t2 + (2 * x0 - 5 * x1 + 4 * x2 - x3) * t3 + (-x0 + 3 * x1 - 3 * x2 + x3) * t4);
                float y = 0.5f * ((2 * y1) + (-y0 + y2) * t2 + (2 * y0 - 5 * y1 + 4 * y2 - y3) * t3 + (-y0 + 3 * y1 - 3 * y2 + y3) * t4);
                // Clamps y to [0,1], so a control set that overshoots cannot produce output
                // outside the valid range.
                y = Math.max(0, Math.min(1, y));

                // Keeps x only when it passes the previous neighbour's x, dropping samples that
                // would run backwards and break the ascending-x order.
                if(x > x0){
                    finalPoints.add(x);
                    finalPoints.add(y);
                }
                // Keeps odd t (1, 3, …, 99): 50 per segment, so curvePoints always gets 4 × 50 =
                // 200 y values.
                if((t - 1) % 2 == 0){
                    values.add(y);
                }
            }

            finalPoints.add(x2);
            finalPoints.add(y2);

        }

        finalPoints.add(p[12]);
        finalPoints.add(p[13]);

        // convert list to array
        curvePoints = new float[values.size()];
        for (int i = 0; i < curvePoints.length; i++)
            curvePoints[i] = values.get(i);

        float result[] = new float[finalPoints.size()];
        for(int i = 0; i < result.length; ++i){
            result[i] = finalPoints.get(i);
        }

        return result;
    }

    public void restoreSaved() {
        controlPoint0 = savedPoint0;
        controlPoint1 = savedPoint1;
        controlPoint2 = savedPoint2;
        controlPoint3 = savedPoint3;
        controlPoint4 = savedPoint4;
        buildCurvePoints();
    }

    public void saveCurrent() {
        savedPoint0 = controlPoint0;
        savedPoint1 = controlPoint1;
        savedPoint2 = controlPoint2;
        savedPoint3 = controlPoint3;
        savedPoint4 = controlPoint4;
    }
}

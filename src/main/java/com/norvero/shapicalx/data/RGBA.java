/*
 * Adds an alpha channel in the range 0 to 1 to the inherited r, g and blue floats. It converts to
 * and from an Android packed color int and to and from a map keyed by "alpha" plus the parent's
 * keys.
 */
package com.norvero.shapicalx.data;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class RGBA extends RGB {

    private static final String ALPHA = "alpha";

    public float a = 0;

    /**
     * Alpha stays 0 here, so the color is fully transparent until set.
     */
    public RGBA() {}

    public RGBA(float red, float green, float blue, float alpha) {
        super(red, green, blue);
        this.a = alpha;
    }

    public RGBA(RGB color, float alpha){
        super(color);
        this.a = alpha;
    }

    public RGBA(RGB color){
        super(color);
        // Colors built from a plain RGB default to fully opaque.
        this.a = 1f;
    }

    public RGBA(Map<String, Object> data) {
        super(data);
        // The stored value must be a Float; a missing key throws NullPointerException and a Double
        // throws ClassCastException.
        a = (float) data.get(ALPHA);
    }

    @Override
    public Object copy() {
        return new RGBA(r, g, blue, a);
    }

    @Override
    public String getClassName(){
        return RGBA.class.getName();
    }

    @Override
    public HashMap<String, Object> getData() {
        HashMap<String, Object> data = super.getData();
        // Writes the key that the map constructor reads back, so the two stay paired.
        data.put(ALPHA, a);
        return data;
    }

    public void set(float red, float green, float blue, float alpha) {
        set(red, green, blue);
        this.a = alpha;
    }

    @Override
    public void set(int color){
        super.set(color);
        // Scales the 0–255 alpha byte to 0–1, for example 128 gives about 0.502.
        a = (float) Color.alpha(color) / 255f;
    }

    @Override
    public int toColor(){ return Color.argb((int) (a * 255), (int) (r * 255), (int) (g * 255), (int) (blue * 255)); }

}

/*
 * Holds a colour as red, green and blue floats on a 0 to 1 scale and converts between that, packed
 * ARGB ints and HSL. The set overloads overwrite the fields in place, while toColor and toHSL
 * scale back to 0–255 integers by truncation. getData and the Map constructor share the red, green
 * and blue keys, and writeReplace routes Java serialization through SerializationProxy.
 */
package com.norvero.shapicalx.data;

import android.graphics.Color;

import com.norvero.shapicalx.interfaces.Copyable;
import com.norvero.shapicalx.serialization.SerializableEntity;
import com.norvero.shapicalx.serialization.SerializationProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import androidx.core.graphics.ColorUtils;

public class RGB implements Copyable<Object>, Serializable, SerializableEntity {

    private static final String RED = "red";
    private static final String GREEN = "green";
    private static final String BLUE = "blue";
    private static final long serialVersionUID = -2350201108794048345L;

    public float r = 0.0F;
    public float g = 0.0F;
    public float blue = 0.0F;

    public RGB() {
    }

    public RGB(float r, float g, float blue) {
        this.r = r;
        this.g = g;
        this.blue = blue;
    }

    public RGB(RGB other) {
        this.r = other.r;
        this.g = other.g;
        this.blue = other.blue;
    }

    /**
     * Each key needs a boxed Float value, as getData writes it; a missing key throws
     * NullPointerException on unboxing.
     */
    public RGB(Map<String, Object> input) {
        r = (float) input.get(RED);
        g = (float) input.get(GREEN);
        blue = (float) input.get(BLUE);
    }

    /**
     * The declared type is Object, so callers must cast the copy back to RGB.
     */
    @Override
    public Object copy() {
        return new RGB(this.r, this.g, this.blue);
    }

    @Override
    public String getClassName() {
        return RGB.class.getName();
    }

    @Override
    public HashMap<String, Object> getData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put(RED, r);
        data.put(GREEN, g);
        data.put(BLUE, blue);
        return data;
    }

    public void set(float r, float g, float blue) {
        this.r = r;
        this.g = g;
        this.blue = blue;
    }

    /**
     * The alpha byte is ignored: 0x80FF0000 sets r to 1.0 and g and blue to 0.
     */
    public void set(int mergedColor) {
        this.r = (float) Color.red(mergedColor) / 255.0F;
        this.g = (float) Color.green(mergedColor) / 255.0F;
        this.blue = (float) Color.blue(mergedColor) / 255.0F;
    }

    public void set(HSL hsl) {
        // Uses the same shift and mask extraction as HSL.toRGB, so both give identical floats for
        // one HSL value.
        int rgb = ColorUtils.HSLToColor(new float[]{hsl.h, hsl.s, hsl.l});
        this.r = (float) ((rgb >> 16) & 0xFF) / 255.0F;
        this.g = (float) ((rgb >> 8) & 0xFF) / 255.0F;
        this.blue = (float) ((rgb >> 0) & 0xFF) / 255.0F;
    }

    public void set(RGB other) {
        r = other.r;
        g = other.g;
        blue = other.blue;
    }

    public int toColor() {
        // Truncates rather than rounds, so 0.5 becomes 127 (from 127.5); Color.rgb gives a fully
        // opaque alpha.
        return Color.rgb((int)(r * 255.0F), (int)(g * 255.0F), (int)(blue * 255.0F));
    }

    public HSL toHSL() {
        float[] hsl = new float[3];
        // Components are truncated to ints before conversion, so an RGB to HSL to RGB round trip
        // can drift by one step per channel.
        ColorUtils.RGBToHSL((int)(r * 255.0F), (int)(g * 255.0F), (int)(blue * 255.0F), hsl);
        return new HSL(hsl[0], hsl[1], hsl[2]);
    }

    protected Object writeReplace() {
        return new SerializationProxy(this);
    }
}

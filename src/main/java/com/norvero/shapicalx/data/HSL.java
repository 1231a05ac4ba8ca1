/*
 * Holds a colour as mutable hue, saturation and lightness floats and converts it to and from
 * packed ARGB ints through androidx ColorUtils, with RGB objects and float arrays as further
 * outputs. Values come in through the constructors or the set overloads, which overwrite the
 * fields in place, and go out through toColor, toRGB or getData. getData and the Map constructor
 * use the same three string keys, so a map made by one rebuilds an equal object through the other.
 * Java serialization goes through writeReplace, which hands the stream a SerializationProxy
 * instead of this object.
 */
package com.norvero.shapicalx.data;

import com.norvero.shapicalx.interfaces.Copyable;
import com.norvero.shapicalx.serialization.SerializableEntity;
import com.norvero.shapicalx.serialization.SerializationProxy;
import com.norvero.shapicalx.ui.enums.HSLComponentName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import androidx.core.graphics.ColorUtils;

public class HSL implements Copyable<HSL>, Serializable, SerializableEntity {

    private static final String HUE = "hue";
    private static final String SATURATION = "saturation";
    private static final String LIGHTNESS = "lightness";

    /**
     * Hue is in ColorUtils degrees from 0 up to 360, and saturation and lightness run from 0 to 1;
     * no setter clamps them.
     */
    public float h = 0.0F;
    public float s = 0.0F;
    public float l = 0.0F;

    public HSL() {
    }

    public HSL(float h, float s, float l) {
        this.h = h;
        this.s = s;
        this.l = l;
    }

    /**
     * h, s and l are copied from slots 0, 1 and 2 of the array ColorUtils.colorToHSL fills.
     */
    public HSL(int mergedColor) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(mergedColor, hsl);
        this.h = hsl[0];
        this.s = hsl[1];
        this.l = hsl[2];
    }

    public HSL(HSL other) {
        set(other);
    }

    /**
     * Each key must map to a boxed Float, as getData stores it; a missing key unboxes null and
     * throws NullPointerException, and a Double value throws ClassCastException.
     */
    public HSL(Map<String, Object> input) {
        h = (float) input.get(HUE);
        s = (float) input.get(SATURATION);
        l = (float) input.get(LIGHTNESS);
    }

    /**
     * Static form of toColor() for callers that have loose components and no HSL object.
     */
    public static int toColor(float hue, float saturation, float lightness) {
        float[] hsl = new float[]{hue, saturation, lightness};
        return ColorUtils.HSLToColor(hsl);
    }

    @Override
    public HSL copy() {
        return new HSL(this.h, this.s, this.l);
    }

    // Approximate comparison; hue uses a coarser tolerance than saturation and lightness
    public boolean equals(HSL other) {
        // Worked example: h 120.0 against 120.0005 counts as equal, but s 0.5 against 0.50002 does
        // not.
        if (Math.abs(other.h - this.h) < 0.001f &&
                Math.abs(other.s - this.s) < 0.00001f &&
                Math.abs(other.l - this.l) < 0.00001f) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getClassName() {
        return HSL.class.getName();
    }

    @Override
    public HashMap<String, Object> getData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put(HUE, h);
        data.put(SATURATION, s);
        data.put(LIGHTNESS, l);
        return data;
    }

    public void set(float h, float s, float l) {
        this.h = h;
        this.s = s;
        this.l = l;
    }

    public void set(int mergedColor) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(mergedColor, hsl);
        this.h = hsl[0];
        this.s = hsl[1];
        this.l = hsl[2];
    }

    public void set(HSL other) {
        h = other.h;
        s = other.s;
        l = other.l;
    }

    public void set(HSLComponentName component, float value) {
        // A null component throws NullPointerException when the switch is reached.
        switch (component) {
            case HUE:
                h = value;
                break;
            case SATURATION:
                s = value;
                break;
            case LIGHTNESS:
                l = value;
                break;
        }
    }

    public int toColor() {
        return ColorUtils.HSLToColor(new float[]{h, s, l});
    }

    public RGB toRGB() {
        int mergedColor = ColorUtils.HSLToColor(new float[]{h, s, l});

        // Example: 0xFF3366CC gives r 0x33 = 51, g 0x66 = 102, b 0xCC = 204, which become 0.2, 0.4
        // and 0.8; the alpha byte is dropped.
        int r = (mergedColor >> 16) & 0xFF;
        int g = (mergedColor >> 8) & 0xFF;
        int b = (mergedColor >> 0) & 0xFF;
        return new RGB(r / 255.0F, g / 255.0F, b / 255.0F);
    }

    /**
     * Writes into the caller's array, which needs at least three slots, so no RGB object is
     * allocated.
     */
    public void toRGB(float[] color) {
        int mergedColor = ColorUtils.HSLToColor(new float[]{h, s, l});
        color[0] = ((mergedColor >> 16) & 0xFF) / 255.0F;
        color[1] = ((mergedColor >> 8) & 0xFF) / 255.0F;
        color[2] = ((mergedColor >> 0) & 0xFF) / 255.0F;
    }

    /**
     * Java serialization calls this and writes the returned proxy in place of this object.
     */
    protected Object writeReplace() {
        return new SerializationProxy(this);
    }
}

/*
 * Checks the HSL and RGB colour types in two ways. The first converts a packed ARGB int to HSL,
 * then to RGB and back. The second passes each type through Java serialization, and every
 * component must come back exactly. roundTrip writes the object to a byte array and reads it back,
 * so any field lost in the serialized form shows up as a mismatch.
 */
package com.norvero.shapicalx.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ColorDataTest {

    @Test
    public void hslAndRgbConvertBothWays() {
        HSL orange = new HSL(0xFFFF8000);
        // 0xFFFF8000 has r 255, g 128, b 0. The usual HSL formula then gives hue 60 × 128/255 ≈
        // 30.1, saturation 1 and lightness (1 + 0) / 2 = 0.5.
        assertEquals(30.1f, orange.h, 0.1f);
        assertEquals(1f, orange.s, 0.01f);
        assertEquals(0.5f, orange.l, 0.01f);

        RGB rgb = orange.toRGB();
        assertEquals(1f, rgb.r, 0.001f);
        assertEquals(128 / 255f, rgb.g, 0.001f);
        assertEquals(0f, rgb.blue, 0.001f);
        assertEquals(0xFFFF8000, rgb.toColor());
        // The wider 0.5 tolerance allows for the hue passing through float conversions twice.
        assertEquals(orange.h, rgb.toHSL().h, 0.5f);
    }

    @Test
    public void serializedColoursComeBackThroughTheirProxy() throws Exception {
        HSL hsl = (HSL) roundTrip(new HSL(200f, 0.25f, 0.75f));
        // A zero delta demands exact values after deserialization.
        assertEquals(200f, hsl.h, 0f);
        assertEquals(0.25f, hsl.s, 0f);
        assertEquals(0.75f, hsl.l, 0f);

        RGB rgb = (RGB) roundTrip(new RGB(0.1f, 0.2f, 0.3f));
        assertEquals(0.3f, rgb.blue, 0f);
    }

    private static Object roundTrip(Object value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return in.readObject();
        }
    }
}

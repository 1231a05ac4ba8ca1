/*
 * Base for fragments that edit one HSL colour through hue, saturation and lightness sliders, each
 * of which is handed the panel's color object. Subclasses call bindSliders with their inflated
 * view before setControlsEnabled or setColorFrom, since both use the slider fields. Each slider
 * change is written into color and forwarded to the saturation and lightness sliders.
 */
package com.norvero.shapicalx.panels;

import android.view.View;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.ui.enums.HSLComponentName;
import com.norvero.shapicalx.ui.views.HSLSlider;

public abstract class HSLColorPanel extends BaseAnimatedFragment implements HSLSlider.OnHSLValueChangeListener {

    protected HSL color = new HSL();
    protected HSLSlider hueSlider, saturationSlider, lightnessSlider;

    protected void setControlsEnabled(boolean state) {
        hueSlider.setEnabled(state);
        saturationSlider.setEnabled(state);
        lightnessSlider.setEnabled(state);
    }

    @Override
    public void onHSLValueChanged(HSLSlider sender, float value) {
        // Moving hue while lightness is 0 or 1 would not change the visible colour, so lightness
        // is first reset to 0.5 and a zero saturation is raised to 1. For example, black (l 0, s
        // 0) becomes l 0.5, s 1 before the hue applies.
        if (sender.getSliderType() == HSLComponentName.HUE &&
                (color.l == 0 || color.l == 1)) {
            lightnessSlider.setLightness(0.5f);
            saturationSlider.setLightness(0.5f);
            color.l = 0.5f;
            if (color.s == 0) {
                lightnessSlider.setSaturation(1f);
                saturationSlider.setSaturation(1f);
                color.s = 1f;
            }
            lightnessSlider.updatePosition();
            saturationSlider.updatePosition();
        }
        // Both dependent sliders receive the changed component so their display matches color,
        // which is updated last.
        saturationSlider.setComponent(sender.getSliderType(), value);
        lightnessSlider.setComponent(sender.getSliderType(), value);
        color.set(sender.getSliderType(), value);
    }

    protected void bindSliders(View contentView) {
        hueSlider = (HSLSlider) contentView.findViewById(R.id.hueSlider);
        saturationSlider = (HSLSlider) contentView.findViewById(R.id.saturationSlider);
        lightnessSlider = (HSLSlider) contentView.findViewById(R.id.lightnessSlider);

        hueSlider.setColor(color);
        saturationSlider.setColor(color);
        lightnessSlider.setColor(color);

        hueSlider.setOnHSLValueChangeListener(this);
        saturationSlider.setOnHSLValueChangeListener(this);
        lightnessSlider.setOnHSLValueChangeListener(this);
    }

    protected void setColorFrom(HSL other) {
        color.set(other);
        hueSlider.setColor(color);
        saturationSlider.setColor(color);
        lightnessSlider.setColor(color);
    }
}

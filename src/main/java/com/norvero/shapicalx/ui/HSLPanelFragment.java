/*
 * Keeps one shared HSL colour in step with three sliders for hue, saturation and lightness, which
 * are found by id in a view the subclass supplies. initSliders must run before the other methods,
 * since they all use the slider fields. When any slider moves, the saturation and lightness
 * sliders are told the new component value and the shared colour is updated. setColor loads an
 * outside colour into the shared one and hands it to all three sliders.
 */
package com.norvero.shapicalx.ui;

import android.view.View;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.ui.enums.HSLComponentName;
import com.norvero.shapicalx.ui.views.HSLSlider;

public abstract class HSLPanelFragment extends PanelFragment implements HSLSlider.HSLSliderListener {

    /**
     * setColor calls set on this object instead of replacing the field, so every slider keeps
     * pointing at this one instance.
     */
    protected HSL color = new HSL();
    protected HSLSlider hueSlider;
    protected HSLSlider saturationSlider;
    protected HSLSlider lightnessSlider;

    protected void initSliders(View view) {
        hueSlider = (HSLSlider) view.findViewById(R.id.hueSlider);
        saturationSlider = (HSLSlider) view.findViewById(R.id.saturationSlider);
        lightnessSlider = (HSLSlider) view.findViewById(R.id.lightnessSlider);

        hueSlider.setColor(color);
        saturationSlider.setColor(color);
        lightnessSlider.setColor(color);
        hueSlider.setOnHSLValueChangeListener(this);
        saturationSlider.setOnHSLValueChangeListener(this);
        lightnessSlider.setOnHSLValueChangeListener(this);
    }

    @Override
    public void onSliderValueChanged(HSLSlider slider, float value) {
        if (slider.getSliderType() == HSLComponentName.HUE) {
            // A hue change is invisible on black, white or grey, so move the colour to a visible one
            if (color.l == 0 || color.l == 1) {
                // Lightness at either end (0 or 1) is moved to the midpoint, and zero saturation
                // is raised to full. For example, white with l=1 and s=0 becomes l=0.5 and s=1
                // before the new hue is applied below.
                lightnessSlider.setLightness(0.5f);
                saturationSlider.setLightness(0.5f);
                color.l = 0.5f;
                if (color.s == 0) {
                    lightnessSlider.setSaturation(1f);
                    saturationSlider.setSaturation(1f);
                    color.s = 1f;
                }
                lightnessSlider.refresh();
                saturationSlider.refresh();
            }
        }
        // The hue slider is never passed the value here. Only the saturation and lightness sliders
        // and the shared colour receive it.
        saturationSlider.setComponentValue(slider.getSliderType(), value);
        lightnessSlider.setComponentValue(slider.getSliderType(), value);
        color.set(slider.getSliderType(), value);
    }

    protected void setSlidersEnabled(boolean enabled) {
        hueSlider.setEnabled(enabled);
        saturationSlider.setEnabled(enabled);
        lightnessSlider.setEnabled(enabled);

    }

    protected void setColor(HSL color) {
        this.color.set(color);
        hueSlider.setColor(this.color);
        saturationSlider.setColor(this.color);
        lightnessSlider.setColor(this.color);
    }
}

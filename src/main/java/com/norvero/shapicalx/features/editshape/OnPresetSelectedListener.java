/*
 * Receives a chosen GradientData preset together with an int type code.
 */
package com.norvero.shapicalx.features.editshape;

import com.norvero.shapicalx.gradient.GradientData;

public interface OnPresetSelectedListener {
    void onPresetSelected(int type, GradientData preset);
}

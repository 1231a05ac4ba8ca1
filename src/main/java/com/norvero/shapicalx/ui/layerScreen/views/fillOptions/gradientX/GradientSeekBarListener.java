/*
 * Converts user moves of the slider into a 0..1 opacity that it passes to the fragment's
 * presenter.
 */
package com.norvero.shapicalx.ui.layerScreen.views.fillOptions.gradientX;

import android.widget.SeekBar;

class GradientSeekBarListener
        implements SeekBar.OnSeekBarChangeListener {

    final GradientXFragment fragment;

    GradientSeekBarListener(GradientXFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar SeekBar, int i, boolean isFromUser) {
        // Programmatic setProgress reports isFromUser as false, so setOpacityValue on the fragment
        // does not echo back into the presenter.
        if (isFromUser) {
            // The float cast avoids integer division: progress 25 with max 100 gives 0.25, not 0.
            float opacity = ((float) i) / SeekBar.getMax();
            fragment.presenter.setOpacity(opacity);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar SeekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar SeekBar) {
    }

}

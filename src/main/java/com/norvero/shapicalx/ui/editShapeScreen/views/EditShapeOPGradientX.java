/*
 * Panel for the gradient-X effect: a row of named dots picks the gradient type, and two seek bars
 * set saturation and lightness. User input on the bars is turned into a 0..1 fraction and sent to
 * an EditShapeOPGradientXContract presenter, which pushes values back through setActiveDot,
 * setSaturation and setLightness. The presenter is attached in the constructor, attached again
 * before refreshEditor in onActivityCreated, and detached in onDestroyView.
 */
package com.norvero.shapicalx.ui.editShapeScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.EditShapeOPGradientXPresenter;
import com.norvero.shapicalx.ui.mvp.editShape.EditShapeOPGradientXContract;
import com.norvero.shapicalx.ui.mvp.editShape.EditShapeOPGradientXView;
import com.norvero.shapicalx.ui.views.NamedDotClickListener;
import com.norvero.shapicalx.ui.views.NamedDots;

public class EditShapeOPGradientX extends PanelFragment implements EditShapeOPGradientXView, SeekBar.OnSeekBarChangeListener, NamedDotClickListener {

    private EditShapeOPGradientXContract presenter;

    private NamedDots gradientTypeDots;
    private SeekBar saturationBar;
    private SeekBar lightnessBar;

    public EditShapeOPGradientX() {
        setPresenter(new EditShapeOPGradientXPresenter());
    }

    /***** PanelFragment *****/

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void restoreState(Bundle savedState) {
        return;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup c, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.edit_shape_op_gradient_x_layout, null);
        gradientTypeDots = (NamedDots)v.findViewById(R.id.gxTypes);
        gradientTypeDots.setOnNamedDotClickListener(this);
        saturationBar = (SeekBar)v.findViewById(R.id.saturationSlider);
        lightnessBar = (SeekBar)v.findViewById(R.id.lightnessSlider);
        saturationBar.setOnSeekBarChangeListener(this);
        lightnessBar.setOnSeekBarChangeListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.attachView(this);
        presenter.refreshEditor();
    }

    /***** SeekBar callbacks *****/

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded; progress set by setSaturation or setLightness arrives
        // with fromUser false and is not echoed back to the presenter. Example: max 100 and
        // progress 25 give 0.25.
        if (fromUser) {
            float adjustedValue = (float)progress / seekBar.getMax();
            // Bars other than the two registered in onCreateView fall through the switch and are
            // ignored.
            switch (seekBar.getId()) {
                case R.id.saturationSlider:
                    presenter.onSaturationChanged(adjustedValue);
                    break;
                case R.id.lightnessSlider:
                    presenter.onLightnessChanged(adjustedValue);
                    break;
            }
        }
    }

    @Override
    public void onGradientTypeSelected(NamedDots namedDots, int type) {
        // The int type arrives as given by NamedDots and is forwarded unchanged.
        presenter.selectGradientType(type);
    }

    /***** EditShapeOPGradientXView *****/

    @Override
    public void setActiveDot(int dotId) {
        gradientTypeDots.setActiveDot(dotId);
    }

    @Override
    public void setSaturation(float value) {
        // Inverse of onProgressChanged: the 0..1 value is scaled by the bar's max and truncated,
        // so 0.333 on a max of 100 becomes 33.
        saturationBar.setProgress((int)(value * saturationBar.getMax()));

    }

    @Override
    public void setLightness(float value) {
        lightnessBar.setProgress((int)(value * lightnessBar.getMax()));
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (getView() != null) {
            gradientTypeDots.setEnabled(enabled);
            // The bars stay enabled; their touch listener is swapped between the inherited
            // PASS_THROUGH_TOUCH_LISTENER and CONSUME_TOUCH_LISTENER, while the dots use
            // setEnabled. The getView() guard keeps this from touching null fields before
            // onCreateView.
            saturationBar.setOnTouchListener(enabled ? PASS_THROUGH_TOUCH_LISTENER : CONSUME_TOUCH_LISTENER);
            lightnessBar.setOnTouchListener(enabled ? PASS_THROUGH_TOUCH_LISTENER : CONSUME_TOUCH_LISTENER);
        }
    }

    /***** MVP *****/

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public EditShapeOPGradientXContract getPresenter() {
        return presenter;
    }

    public void setPresenter(EditShapeOPGradientXContract presenter) {
        this.presenter = j.a(presenter);
        this.presenter.attachView(this);
    }
}

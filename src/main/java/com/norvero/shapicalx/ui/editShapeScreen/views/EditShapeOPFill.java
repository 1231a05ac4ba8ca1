/*
 * Edits a single fill color with the HSL sliders inherited from HSLPanelFragment and reports each
 * change to an EditShapeOPFillContract presenter. The presenter pushes colors back through
 * applyColor; it is attached in the constructor, attached again before refreshEditor in
 * onActivityCreated, and detached in onDestroyView.
 */
package com.norvero.shapicalx.ui.editShapeScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.ui.HSLPanelFragment;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.EditShapeOPFillPresenter;
import com.norvero.shapicalx.ui.mvp.editShape.EditShapeOPFillContract;
import com.norvero.shapicalx.ui.mvp.editShape.EditShapeOPFillView;
import com.norvero.shapicalx.ui.views.HSLSlider;

public class EditShapeOPFill extends HSLPanelFragment implements EditShapeOPFillView {

    private EditShapeOPFillContract presenter;

    public EditShapeOPFill() {
        setPresenter(new EditShapeOPFillPresenter());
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
        View v = inflater.inflate(R.layout.hsl_sliders, null);
        // Sets up the inherited sliders on the freshly inflated layout before the presenter
        // refreshes them in onActivityCreated.
        initSliders(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.attachView(this);
        presenter.refreshEditor();
    }

    @Override
    public void onSliderValueChanged(HSLSlider slider, float value) {
        // The superclass handles the slider first, then the whole inherited color, not the single
        // slider value, is sent to the presenter.
        super.onSliderValueChanged(slider, value);
        presenter.onColorChanged(color);
    }

    /***** EditShapeOPFillView *****/

    @Override
    public void applyColor(HSL hsl) {
        setColor(hsl);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Does nothing while there is no view, so presenter calls before onCreateView or after
        // onDestroyView are ignored.
        if (getView() != null)
            setSlidersEnabled(enabled);
    }

    /***** MVP *****/

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public EditShapeOPFillContract getPresenter() {
        return presenter;
    }

    public void setPresenter(EditShapeOPFillContract presenter) {
        this.presenter = j.a(presenter);
        this.presenter.attachView(this);
    }
}

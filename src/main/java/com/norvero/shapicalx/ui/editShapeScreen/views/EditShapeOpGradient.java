/*
 * A gradient-editing panel that shows a horizontal row of gradient presets above the HSL sliders
 * it inherits from HSLPanelFragment, and sends user input to a GradientPresenter. The constructor
 * creates an EditShapeGradientPresenter and hands it this view through c(this), so the pair is
 * linked before any view exists. onCreateView builds the preset list and the sliders. The
 * presenter then calls back into showPresets, selectPreset, scrollToPosition and onColorChanged,
 * and all of these need presetsList from onCreateView. Slider moves go to the presenter as the
 * current color, and preset taps arrive through applyPreset. No snapshot state is kept.
 */
package com.norvero.shapicalx.ui.editShapeScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.u;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.ui.HSLPanelFragment;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.EditShapeGradientPresenter;
import com.norvero.shapicalx.ui.q.GradientPresentable;
import com.norvero.shapicalx.ui.q.GradientPresetsAdapter;
import com.norvero.shapicalx.ui.q.PresetItemDecoration;
import com.norvero.shapicalx.ui.q.f.GradientPresenter;
import com.norvero.shapicalx.ui.q.f.GradientView;
import com.norvero.shapicalx.ui.q.h.GradientPreset;
import com.norvero.shapicalx.ui.views.HSLSlider;

import java.util.List;

public class EditShapeOpGradient extends HSLPanelFragment implements GradientView, GradientPresentable {
    /**
     * Assigned only in setPresenter, which the constructor calls, so it is set for the whole life
     * of the fragment.
     */
    private GradientPresenter gradientPresenter;
    /**
     * Stays null until showPresets runs, so selectPreset needs showPresets to have been called
     * first.
     */
    private GradientPresetsAdapter presetsAdapter;
    private RecyclerView presetsList;

    @Override
    public GradientPresenter getPresenter() {
        return gradientPresenter;
    }

    public EditShapeOpGradient() {
        super();
        setPresenter(new EditShapeGradientPresenter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.edit_shape_op_gradient_layout, null);
        presetsList = result.findViewById(R.id.gradientPresetsRV);
        // The decoration is added on each inflate, and each inflate makes a fresh list, so
        // decorations do not pile up on one list.
        presetsList.a(new PresetItemDecoration());
        ((u) presetsList.getItemAnimator()).a(false);
        initSliders(result);
        return result;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        gradientPresenter.c();
    }

    @Override
    public void showPresets(List<GradientPreset> gradientPresets) {
        // Each call builds a new layout manager and a new adapter, so a second call replaces the
        // earlier adapter and its selection.
        presetsList.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
        presetsAdapter = new GradientPresetsAdapter(this);
        presetsList.setAdapter(presetsAdapter);
        presetsAdapter.b(gradientPresets);
    }

    @Override
    public void selectPreset(int index) {
        presetsAdapter.d(index);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Nothing changes while f4() returns null, so calls made before the view is created are
        // ignored.
        if (f4() != null) {
            setSlidersEnabled(enabled);
            presetsList.setEnabled(enabled);
        }
    }

    @Override
    public void u4() {
        super.u4();
        gradientPresenter.p();
    }

    @Override
    public void applyPreset(int position, GradientPreset gradientPreset) {
        gradientPresenter.a(position, gradientPreset);
    }

    public void setPresenter(GradientPresenter presenter) {
        j.a(presenter);
        gradientPresenter = (GradientPresenter) presenter;
        gradientPresenter.c(this);
    }

    @Override
    public void scrollToPosition(int position) {
        presetsList.i(position);
    }

    @Override
    public void onSliderValueChanged(HSLSlider slider, float value) {
        super.onSliderValueChanged(slider, value);
        // This runs after the superclass handler, so the presenter gets the inherited color field
        // as it stands after that handler returns.
        gradientPresenter.c(color);
    }

    @Override
    public void onColorChanged(HSL color) {
        // Colors coming from the presenter go through setColor and are not sent back to the
        // presenter here.
        setColor(color);
    }

    @Override
    public Bundle getSnapshot() {
        // No state is saved: this returns null and restoreSnapshot ignores its argument.
        return null;
    }

    @Override
    public void restoreSnapshot(Bundle snapshot) {

    }
}

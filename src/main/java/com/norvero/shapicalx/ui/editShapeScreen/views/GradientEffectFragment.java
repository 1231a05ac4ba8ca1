/*
 * Shows a gradient panel made of HSL sliders inherited from HSLColorPanel and a horizontal row of
 * gradient presets, with a ColorStopView created in the constructor holding the logic. User input
 * goes out to the presenter: slider changes pass the panel's current color to setColor, and preset
 * taps come back from the adapter as onPresetSelected and are forwarded unchanged. The presenter
 * drives the screen back through setPresets, setStopColor, setIndex, setCount and setEnabled. Its
 * onCreate runs in onActivityCreated, after onCreateView has built the views, and its onDestroy
 * runs in onDestroyView.
 */
package com.norvero.shapicalx.ui.editShapeScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.panels.HSLColorPanel;
import com.norvero.shapicalx.features.editshape.GradientPresetAdapter;
import com.norvero.shapicalx.features.editshape.GradientPresetSpacingDecoration;
import com.norvero.shapicalx.features.editshape.OnPresetSelectedListener;
import com.norvero.shapicalx.panels.gradient.contract.ColorStopPresenter;
import com.norvero.shapicalx.panels.gradient.contract.ColorStopView;
import com.norvero.shapicalx.gradient.GradientData;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.GradientColorsPresenter;
import com.norvero.shapicalx.ui.views.HSLSlider;

import java.util.List;

public class GradientEffectFragment extends HSLColorPanel implements ColorStopPresenter,
        OnPresetSelectedListener {

    /**
     * Assigned in onCreateView, but it only gets a layout manager and an adapter once setPresets
     * runs.
     */
    private RecyclerView presetsRecycler;
    /**
     * Null until setPresets runs, so setCount can only be used after presets have been delivered.
     */
    private GradientPresetAdapter presetAdapter;
    private ColorStopView gradientPresenter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter stays attached to this fragment across view recreation and is torn down
        // each time the view goes away.
        gradientPresenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.edit_shape_op_gradient_layout, null);

        presetsRecycler = root.findViewById(R.id.gradientPresetsRV);
        // Change animations are turned off on the next line, so a notifyItemChanged from setCount
        // redraws the item in place.
        presetsRecycler.addItemDecoration(new GradientPresetSpacingDecoration());
        ((SimpleItemAnimator) presetsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        // Slider binding is inherited, and their changes arrive in onHSLValueChanged below.
        bindSliders(root);

        return root;
    }

    public ColorStopView getPresenter() {
        return gradientPresenter;
    }

    /**
     * The presenter is attached in the constructor, so it exists before onActivityCreated() and onDestroyView() use it.
     */
    public GradientEffectFragment() {
        super();
        setPresenter(new GradientColorsPresenter());
    }

    @Override
    public ColorStopView getEditorView() {
        return getPresenter();
    }

    @Override
    public void setCount(int count) {
        // The value is used as an adapter position, so only the preset at that index is rebound.
        presetAdapter.notifyItemChanged(count);
    }

    @Override
    public void setIndex(int index) {
        // Animated scroll, so the list glides to the preset instead of jumping.
        presetsRecycler.smoothScrollToPosition(index);
    }

    public void setPresenter(ColorStopView colorStopPresenter) {
        // A null presenter throws NullPointerException here, before attachView can link it back to
        // this fragment.
        Preconditions.checkNotNull(colorStopPresenter);
        gradientPresenter = colorStopPresenter;
        gradientPresenter.attachView(this);
    }

    @Override
    public void onHSLValueChanged(HSLSlider view, float value) {
        super.onHSLValueChanged(view, value);
        // The inherited color field is read after super has handled the slider change.
        gradientPresenter.setColor(color);
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void restoreState(Bundle snapshot) {
        PresenterHelper.restoreSnapshot(this, snapshot);
    }

    @Override
    public void setPresets(List<GradientData> list) {
        // Each call builds a new layout manager and a fresh adapter, so a second call replaces the
        // list rather than appending to it.
        presetsRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false));
        presetAdapter = new GradientPresetAdapter(this);
        presetsRecycler.setAdapter(presetAdapter);
        presetAdapter.addItems(list);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // presetsRecycler is only set in onCreateView, so calls made while there is no view are
        // dropped.
        if (getView() == null) return;
        setControlsEnabled(enabled);
        presetsRecycler.setEnabled(enabled);
    }

    @Override
    public void setStopColor(HSL color) {
        // Loads the stop's color into the inherited sliders.
        setColorFrom(color);
    }

    @Override
    public void onPresetSelected(int index, GradientData gradientData) {
        gradientPresenter.onPresetSelected(index, gradientData);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView in the fragment lifecycle, so the presenter starts only once the
        // recycler and sliders exist.
        gradientPresenter.onCreate();
    }

}

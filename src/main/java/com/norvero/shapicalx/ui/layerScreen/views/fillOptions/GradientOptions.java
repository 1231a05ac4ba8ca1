/*
 * Gradient fill-options panel with two horizontal lists, color swatches and gradient presets, plus
 * a dropper button, all driven by a GradientOptionsContract presenter. The presenter is attached
 * in the constructor and started in onCreate. It fills the lists through setColors and setPresets
 * and requests per-item refreshes through notifyColorChanged and notifyPresetChanged. Both
 * adapters get the same presenter, so swatch picks, preset picks and dropper clicks all end up in
 * one object. setColors and setPresets use the list fields directly, so they need the view built
 * in onCreateView.
 */
package com.norvero.shapicalx.ui.layerScreen.views.fillOptions;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.BaseAdapter;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.layerScreen.contracts.fillOptions.GradientOptionsContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.fillOptions.GradientOptionsView;
import com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions.GradientOptionsPresenter;
import com.norvero.shapicalx.ui.gradients.GradientPresetData;
import com.norvero.shapicalx.ui.gradients.GradientPresetsAdapter;
import com.norvero.shapicalx.ui.gradients.PresetItemDecoration;
import com.norvero.shapicalx.ui.gradients.model.GradientPreset;
import com.norvero.shapicalx.ui.editShapeScreen.views.PresetViewHolder;
import com.norvero.shapicalx.ui.layerScreen.views.OptionViewHolder;
import com.norvero.shapicalx.ui.colors.ColorData;
import com.norvero.shapicalx.ui.colors.ColorSpacingDecoration;
import com.norvero.shapicalx.ui.colors.ColorsAdapter;
import com.norvero.shapicalx.ui.colors.model.ColorItem;

import java.util.List;
import java.util.Locale;

public class GradientOptions extends PanelFragment implements GradientOptionsView, View.OnClickListener {
    private GradientOptionsContract presenter;

    private RecyclerView colorList;
    private RecyclerView presetList;
    /**
     * Default-locale direction, captured at construction; it reverses the color list only, while
     * the preset list keeps its order.
     */
    private boolean isLeftToRight = (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
            == View.LAYOUT_DIRECTION_LTR);

    public GradientOptions() {
        setPresenter(new GradientOptionsPresenter());
    }

    @Override
    protected void enableInteraction() {
        super.enableInteraction();
        // Adds a call on the color list to the base behaviour each time interaction is enabled, so
        // colorList must already be set by then.
        colorList.h(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.layer_op_fill_gradient_options, null);

        View dropperBtn = layout.findViewById(R.id.dropperBtn);
        dropperBtn.setOnClickListener(this);

        colorList = layout.findViewById(R.id.colors);
        colorList.a(new ColorSpacingDecoration());

        presetList = layout.findViewById(R.id.presets);
        // The preset list gets its own item decoration, separate from the color spacing.
        presetList.a(new PresetItemDecoration());

        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.start();
    }

    @Override
    public void setColors(List<ColorItem> colors) {
        // Color order follows the locale: in a right-to-left locale reverseLayout is true and the
        // first color appears at the right.
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, !isLeftToRight));
        BaseAdapter<ColorData, ColorItem, OptionViewHolder> adapter = new ColorsAdapter(presenter);
        colorList.setAdapter(adapter);


        ((SimpleItemAnimator) colorList.getItemAnimator()).setSupportsChangeAnimations(false);

        // Each call swaps in a new adapter, replacing earlier items and positions. Change
        // animations are off, so per-item refreshes redraw without the default cross-fade.
        adapter.setItems(colors);
    }

    @Override
    public void notifyColorChanged(int pos) {
        if (getView() == null) return;
        colorList.getAdapter().d(pos);
    }

    @Override
    public void notifyPresetChanged(int pos) {
        if (getView() == null) return;
        // Same guard as notifyColorChanged: without a view the preset list is not touched.
        presetList.getAdapter().d(pos);
    }

    @Override
    public void setPresets(List<GradientPreset> presets) {
        // reverseLayout is fixed to false here, so presets keep left-to-right order in every
        // locale.
        presetList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The presenter is the callback target here too, the same object the color adapter uses.
        BaseAdapter<GradientPresetData, GradientPreset, PresetViewHolder> adapter = new GradientPresetsAdapter(presenter);
        presetList.setAdapter(adapter);

        ((SimpleItemAnimator) presetList.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter.setItems(presets);
    }

    @Override
    public void onClick(View v) {
        // Only the dropper button uses this listener; list taps go through the adapters instead.
        presenter.onDropperClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void restoreSnapshot(Bundle savedState) {
        // no state to restore
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override
    public GradientOptionsContract getPresenter() {
        return presenter;
    }

    public void setPresenter(GradientOptionsContract presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
        presenter.attachView(this);
    }

}

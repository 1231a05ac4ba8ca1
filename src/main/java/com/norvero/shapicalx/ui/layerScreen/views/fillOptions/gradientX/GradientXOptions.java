/*
 * Panel fragment for the GradientX fill. It shows a horizontal list of gradient types, a pattern
 * slider and a random button, and forwards input from each to the presenter through selectType,
 * setTime and increaseBaseTime. The presenter drives the view back through showTypes, updateType,
 * refreshTypes and setPatternProgress. The presenter is created and attached in the constructor,
 * and populate is called from c. showTypes is where the layout manager and adapter are installed,
 * so updateType and refreshTypes rely on it having run.
 */
package com.norvero.shapicalx.ui.layerScreen.views.fillOptions.gradientX;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.u;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.BaseAdapter;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.adapters.ColorItem;
import com.norvero.shapicalx.ui.layerScreen.contracts.fillOptions.gradientX.GradientXOptionsPresenterContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.fillOptions.gradientX.GradientXOptionsView;
import com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions.gradientX.GradientXOptionsPresenter;

import java.util.List;

public class GradientXOptions extends PanelFragment
    implements GradientXOptionsView {

    private GradientXOptionsPresenterContract presenter;

    private SeekBar patternSlider;
    private RecyclerView typesList;

    public GradientXOptions() {
        super();

        setPresenter(new GradientXOptionsPresenter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layer_op_fill_gradient_x_options, null);

        typesList = view.findViewById(R.id.gxTypes);

        // The decoration is added once per inflated view, before any adapter exists; showTypes
        // never adds decorations, so repeated calls do not stack spacing.
        typesList.a(new TypesDecoration());
        // The cast requires the list's item animator to be a u; any other animator throws
        // ClassCastException here.
        u animator = (u) typesList.getItemAnimator();
        animator.a(false);

        patternSlider = view.findViewById(R.id.patternSlider);
        assignListeners(view);

        return view;
    }

    private void assignListeners(View view) {
        patternSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    // This is the reverse of setPatternProgress: progress 30 of max 100 sends 0.3.
                    // The fromUser check drops changes caused by setPatternProgress itself.
                    presenter.setTime(1f * progress / seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        View randomBtn = view.findViewById(R.id.randomBtn);
        // Each tap goes straight to the presenter; the view keeps no state of its own for the
        // random action.
        randomBtn.setOnClickListener(v -> presenter.increaseBaseTime());
    }

    /**
     * L E F E C Y C L E
     */

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        presenter.populate();
    }

    @Override
    public void u4() {
        super.u4();

        presenter.hidePanels();
    }

    /**
     * P R E S E N T E R
     */

    @Override
    public GradientXOptionsPresenterContract getPresenter() {
        return presenter;
    }

    public void setPresenter(GradientXOptionsPresenterContract presenter) {
        j.a(presenter);
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void updateType(int index) {
        // getAdapter() returns null until showTypes has set an adapter, so this call must come
        // after showTypes.
        typesList.getAdapter().d(index);
    }

    @Override
    public void refreshTypes() {
        typesList.getAdapter().f();
    }

    @Override
    public void showTypes(List<GradientXType> types) {
        // A new adapter is built on each call, so calling showTypes again replaces the list's
        // items and click handler rather than adding to them. The lambda passes the tapped
        // position to presenter.selectType.
        BaseAdapter<ColorItem, GradientXType, GradientXHolder> adapter =
                new GradientXAdapter(position -> presenter.selectType(position));

        typesList.setLayoutManager(new LinearLayoutManager(L3(), LinearLayoutManager.HORIZONTAL, false));
        typesList.setAdapter(adapter);

        adapter.setItems(types);
    }

    @Override
    public void setPatternProgress(float progress) {
        // Truncates to whole slider steps: with a max of 100, 0.999 becomes 99.
        patternSlider.setProgress((int) (progress * patternSlider.getMax()));
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }
}

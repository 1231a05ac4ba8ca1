/*
 * Shows the gradient options: a horizontal list of gradient types, an opacity slider and a random
 * button, all forwarding input to one OpacityPresenter. The presenter is created and attached in
 * the constructor, gets onCreate once the activity exists and onDestroy with the fragment, and it
 * answers through showItems, showOpacity, clearItems and setOpacityValue. The list's adapter is
 * built only in showItems, and getAdapter() returns null until then, so showOpacity and clearItems
 * need showItems to have run first.
 */
package com.norvero.shapicalx.ui.layerScreen.views.fillOptions.gradientX;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.ui.layerScreen.contracts.blend.OpacityPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.blend.OpacityView;
import com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions.gradientX.GradientXOpacityPresenter;

import java.util.List;

public class GradientXFragment
        extends BaseAnimatedFragment
        implements OpacityView {

    /**
     * Package-private so that GradientSeekBarListener can call setOpacity on it directly.
     */
    OpacityPresenter presenter;
    private RecyclerView typesList;
    private SeekBar patternSlider;

    public GradientXFragment() {
        setPresenter(new GradientXOpacityPresenter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layer_op_fill_gradient_x_options, null);

        // Change animations are turned off below so that notifyItemChanged from showOpacity
        // rebinds a row in place instead of cross-fading it; the cast relies on the default item
        // animator being a SimpleItemAnimator.
        typesList = root.findViewById(R.id.gxTypes);
        typesList.addItemDecoration(new GradientItemDecoration());
        ((SimpleItemAnimator) typesList.getItemAnimator()).setSupportsChangeAnimations(false);

        patternSlider = root.findViewById(R.id.patternSlider);
        patternSlider.setOnSeekBarChangeListener(new GradientSeekBarListener(this));

        View randomBtn = root.findViewById(R.id.randomBtn);
        randomBtn.setOnClickListener(new GradientRandomClickListener( this));

        return root;
    }

    @Override
    public OpacityPresenter getEditorView() {
        return getPresenter();
    }

    public OpacityPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void restoreState(Bundle state) {
        PresenterHelper.restoreSnapshot( this, state);
    }

    public void setPresenter(OpacityPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void showOpacity(int i) {
        // Rebinds only row i through the current adapter.
        typesList.getAdapter().notifyItemChanged(i);
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    public void onRandomClick(View view) {
        presenter.resetOpacity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView in the fragment lifecycle, so the views exist by the time the
        // presenter starts pushing state.
        presenter.onCreate();
    }

    @Override
    public void showItems(List<GradientItemState> items) {
        // Every call replaces any earlier adapter and layout manager, so all rows rebind from the
        // given list.
        ListAdapter<PositionListener, GradientItemState, GradientViewHolder> adapter =
                new GradientAdapter(new GradientSelectListener( this));

        typesList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        typesList.setAdapter(adapter);

        adapter.replaceItems(items);
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot( this);
    }

    @Override
    public void clearItems() {
        // Rebinds every row of the current adapter without replacing its items.
        typesList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setOpacityValue(float value) {
        // The cast truncates toward zero, so 0.257 with max 100 sets progress 25; this does not
        // reach the presenter again because the slider listener ignores changes that are not from
        // the user.
        patternSlider.setProgress((int) ( value * patternSlider.getMax()));
    }

    public void selectType(int i) {
        // The list position is handed on unchanged as the percent argument.
        presenter.setOpacityPercent(i);
    }

}

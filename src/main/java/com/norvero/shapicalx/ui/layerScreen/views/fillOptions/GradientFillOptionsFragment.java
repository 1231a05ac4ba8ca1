/*
 * Builds the gradient fill panel: a horizontal row of colour circles, a horizontal row of gradient
 * presets and a dropper button, with a GradientOptionsPresenter as its presenter. The constructor
 * attaches the presenter, onCreateView stores both lists, and onActivityCreated calls
 * presenter.onCreate once they exist. The presenter fills the lists through setColors and
 * setCategories, then refreshes single items with showSelectedColor and showProgress. The same
 * presenter object is the listener for both adapters. The dropper tap is passed on as
 * onSaveClicked, and state snapshots go through PresenterHelper.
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
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.layers.adapters.ColorCircleAdapter;
import com.norvero.shapicalx.layers.adapters.ColorCircleSpacingDecoration;
import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.norvero.shapicalx.f.s.layerviews.ColorCircleViewHolder;
import com.norvero.shapicalx.layers.items.ColorCircleItem;
import com.norvero.shapicalx.features.editshape.GradientPresetAdapter;
import com.norvero.shapicalx.features.editshape.GradientPresetSpacingDecoration;
import com.norvero.shapicalx.features.editshape.OnPresetSelectedListener;
import com.norvero.shapicalx.gradient.GradientData;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.ui.editShapeScreen.views.GradientPresetViewHolder;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.CategoryPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.CategoryView;
import com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions.GradientOptionsPresenter;

import java.util.List;
import java.util.Locale;

public class GradientFillOptionsFragment extends BaseAnimatedFragment implements CategoryView, View.OnClickListener {
    private boolean isLtr;
    private RecyclerView colorsList;
    private RecyclerView presetsList;

    private CategoryPresenter presenter;

    public GradientFillOptionsFragment() {
        super();
        isLtr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;
        // The presenter is attached before any view exists. It must not call setColors,
        // setCategories, showSelectedColor or showProgress until onCreateView has assigned both
        // lists.
        setPresenter(new GradientOptionsPresenter());
    }

    @Override
    public void showProgress(int percent) {
        // presetsList gets its adapter only in setCategories, so that method must run before
        // progress is shown; before then getAdapter() returns null.
        if (getView() != null)
            presetsList.getAdapter().notifyItemChanged(percent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned view to the
        // container.
        final View rootView = inflater.inflate(R.layout.layer_op_fill_gradient_options, null);
        rootView.findViewById(R.id.dropperBtn).setOnClickListener(this);

        colorsList = rootView.findViewById(R.id.colors);
        colorsList.addItemDecoration(new ColorCircleSpacingDecoration());

        presetsList = rootView.findViewById(R.id.presets);
        presetsList.addItemDecoration(new GradientPresetSpacingDecoration());

        return rootView;
    }

    @Override
    public CategoryPresenter getEditorView() {
        return getGradientPresenter();
    }

    public CategoryPresenter getGradientPresenter() {
        return presenter;
    }

    @Override
    public void restoreState(Bundle data) {
        PresenterHelper.restoreSnapshot(this, data);
    }

    @Override
    protected void enableAfterAnimation() {
        // Scrolls the colour row back to its first item once the enter animation ends. colorsList
        // is set in onCreateView, so this needs the view to have been created first.
        super.enableAfterAnimation();
        colorsList.scrollToPosition(0);
    }

    public void setPresenter(CategoryPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void showSelectedColor(int selected) {
        // Requires setColors to have already given colorsList an adapter.
        if (getView() != null)
            colorsList.getAdapter().notifyItemChanged(selected);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is started only here, after both lists are assigned.
        presenter.onCreate();
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onClick(View view) {
        // The dropper is the only view this fragment listens to, so the view id is not checked.
        presenter.onSaveClicked();
    }

    @Override
    public void setCategories(List<GradientData> items) {
        // The preset row is never reversed (reverseLayout is false), unlike the colour row, which
        // follows the locale direction in setColors.
        presetsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ListAdapter<OnPresetSelectedListener, GradientData, GradientPresetViewHolder> adapter = new GradientPresetAdapter(presenter);
        presetsList.setAdapter(adapter);
        ((SimpleItemAnimator) presetsList.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.replaceItems(items);
    }

    @Override
    public void setColors(List<ColorCircleItem> items) {
        // Each call builds a new adapter and replaces the whole colour list. In a right-to-left
        // locale the row is laid out from the right.
        colorsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, !isLtr));
        final ListAdapter<PositionListener, ColorCircleItem, ColorCircleViewHolder> adapter = new ColorCircleAdapter(presenter);
        colorsList.setAdapter(adapter);
        ((SimpleItemAnimator) colorsList.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.replaceItems(items);
    }
}

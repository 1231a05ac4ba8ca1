/*
 * Shows a horizontal row of colour circles and a dropper button for a colour fill, and acts as the
 * view half of a presenter pair. The constructor creates a ColorOptionsPresenter and attaches
 * itself to it. onCreateView then inflates the layout and keeps the list, and onActivityCreated
 * starts the presenter with onCreate, the first point at which both exist. The presenter drives
 * the list through showColors and showSelectedColor, and a tap on the dropper is sent on as
 * onRefreshRequested. State snapshots go through PresenterHelper.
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
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.ImageLayerPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.ImageLayerView;
import com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions.ColorOptionsPresenter;

import java.util.List;
import java.util.Locale;

public class ColorFillOptionsFragment extends BaseAnimatedFragment implements ImageLayerView, View.OnClickListener{
    private boolean isLtr;
    private RecyclerView colorsList;

    private ImageLayerPresenter presenter;

    public ColorFillOptionsFragment(){
        super();
        // Read once, at construction, from the default locale. showColors uses it to reverse the
        // row, so under a right-to-left locale the first colour sits at the right edge.
        isLtr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;
        // The presenter is attached before onCreateView runs. It must not call showColors or
        // showSelectedColor until colorsList has been assigned there.
        setPresenter(new ColorOptionsPresenter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters are not resolved against the
        // container; the fragment manager adds the returned view itself.
        final View rootView = inflater.inflate(R.layout.layer_op_fill_color_options, null);
        rootView.findViewById(R.id.dropperBtn).setOnClickListener(this);
        colorsList = rootView.findViewById(R.id.colors);
        colorsList.addItemDecoration(new ColorCircleSpacingDecoration());
        return rootView;
    }

    @Override
    public ImageLayerPresenter getEditorView() {
        return getColorPresenter();
    }

    public ImageLayerPresenter getColorPresenter(){
        return presenter;
    }

    @Override
    public void restoreState(Bundle data) {
        PresenterHelper.restoreSnapshot(this, data);
    }

    public void setPresenter(ImageLayerPresenter presenter){
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void showColors(List<ColorCircleItem> items) {
        // Each call builds a new layout manager and adapter, so a repeated call replaces the whole
        // list rather than merging into it. reverseLayout is true only when the locale is not
        // left-to-right.
        colorsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, !isLtr));
        final ListAdapter<PositionListener, ColorCircleItem, ColorCircleViewHolder> adapter = new ColorCircleAdapter(presenter);
        colorsList.setAdapter(adapter);
        ((SimpleItemAnimator) colorsList.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.replaceItems(items);
    }

    @Override
    public void showSelectedColor(int selected) {
        // colorsList needs an adapter, so showColors must have run at least once; before that
        // getAdapter() returns null here.
        if (getView() != null)
            colorsList.getAdapter().notifyItemChanged(selected);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is started only here, after onCreateView has assigned colorsList.
        presenter.onCreate();
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public Bundle getSnapshot(){
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onClick(View view) {
        presenter.onRefreshRequested();
    }

    @Override
    protected void enableAfterAnimation() {
        super.enableAfterAnimation();
    }
}

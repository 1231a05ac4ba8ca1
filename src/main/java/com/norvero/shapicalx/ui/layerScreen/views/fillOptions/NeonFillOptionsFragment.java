/*
 * Builds the neon fill panel: a horizontal row of colour circles, an intensity slider and a reset
 * button, backed by a NeonFillPresenter through the NoiseView contract. The presenter fills the
 * row with showNoiseTypes, marks a choice with selectNoise and sets the slider with setNoiseScale,
 * given as a fraction of the slider's maximum. User drags return the same fraction through
 * onNoiseScaleChanged, and the dropper tap is sent as onNoiseReset. The constructor attaches the
 * presenter before any view exists, and the presenter is started with onCreate only in
 * onActivityCreated, after onCreateView has built the views.
 */
package com.norvero.shapicalx.ui.layerScreen.views.fillOptions;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.norvero.shapicalx.layers.adapters.ColorCircleAdapter;
import com.norvero.shapicalx.layers.adapters.ColorCircleSpacingDecoration;
import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.norvero.shapicalx.f.s.layerviews.ColorCircleViewHolder;
import com.norvero.shapicalx.layers.items.ColorCircleItem;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.NoisePresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.filters.NoiseView;
import com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions.NeonFillPresenter;

import java.util.List;
import java.util.Locale;

public class NeonFillOptionsFragment extends BaseAnimatedFragment implements NoiseView, View.OnClickListener, SeekBar.OnSeekBarChangeListener{
    private boolean isLtr;
    private RecyclerView colorsList;
    private SeekBar intensitySlider;

    private NoisePresenter presenter;

    public NeonFillOptionsFragment(){
        super();
        // Read once, at construction. In a right-to-left locale it makes showNoiseTypes reverse
        // the row.
        isLtr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;
        setPresenter(new NeonFillPresenter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.layer_op_fill_neon_options, null);
        rootView.findViewById(R.id.dropperBtn).setOnClickListener(this);
        colorsList = rootView.findViewById(R.id.colors);
        colorsList.addItemDecoration(new ColorCircleSpacingDecoration());
        intensitySlider = rootView.findViewById(R.id.intensitySlider);
        intensitySlider.setOnSeekBarChangeListener(this);
        return rootView;
    }

    @Override
    public NoisePresenter getEditorView() {
        return getNeonPresenter();
    }

    public NoisePresenter getNeonPresenter(){
        return presenter;
    }

    @Override
    public void restoreState(Bundle data) {
        PresenterHelper.restoreSnapshot(this, data);
    }

    public void setPresenter(NoisePresenter presenter){
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void showNoiseTypes(List<ColorCircleItem> items) {
        // Each call builds a new adapter and replaces the whole row. reverseLayout is true only
        // when the locale is not left-to-right.
        colorsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, !isLtr));
        final ListAdapter<PositionListener, ColorCircleItem, ColorCircleViewHolder> adapter = new ColorCircleAdapter(presenter);
        colorsList.setAdapter(adapter);
        ((SimpleItemAnimator) colorsList.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.replaceItems(items);
    }
    @Override
    public void selectNoise(int selected) {
        // This needs showNoiseTypes to have set an adapter first. The getView check skips the
        // refresh when no view exists.
        if (getView() != null)
            colorsList.getAdapter().notifyItemChanged(selected);
    }

    @Override
    public void setNoiseScale(float noiseScale) {
        // Converts the fraction to slider units and truncates: with a maximum of 100, 0.257
        // becomes 25. Progress set in code arrives with fromUser false, so it is not sent back to
        // the presenter.
        intensitySlider.setProgress((int) (noiseScale * intensitySlider.getMax()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        presenter.onNoiseReset();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded, as a fraction of the maximum: progress 40 of 100 sends
        // 0.4.
        if (fromUser)
            presenter.onNoiseScaleChanged((float) progress / seekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void enableAfterAnimation() {
        super.enableAfterAnimation();
    }
}

/*
 * Neon fill-options panel combining a horizontal color swatch list, a dropper button and an
 * intensity slider, driven by a NeonOptionsContract presenter. Intensity travels as a float
 * fraction of the slider's maximum. The presenter sets it through setIntensity, and user drags are
 * converted back and reported through onIntensityChanged. Only user-made slider changes are
 * reported, so values pushed by the presenter do not echo back to it. The presenter is attached in
 * the constructor, started in onCreate and stopped on pause.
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
import com.norvero.shapicalx.ui.BaseAdapter;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.layerScreen.contracts.fillOptions.NeonOptionsContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.fillOptions.NeonOptionsView;
import com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions.NeonOptionsPresenter;
import com.norvero.shapicalx.ui.layerScreen.views.OptionViewHolder;
import com.norvero.shapicalx.ui.colors.ColorData;
import com.norvero.shapicalx.ui.colors.ColorSpacingDecoration;
import com.norvero.shapicalx.ui.colors.ColorsAdapter;
import com.norvero.shapicalx.ui.colors.model.ColorItem;

import java.util.List;
import java.util.Locale;

public class NeonOptions extends PanelFragment implements NeonOptionsView, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    private NeonOptionsContract presenter;

    private RecyclerView colorList;
    private SeekBar intensitySlider;
    /**
     * Captured from the default locale at construction and used only to order the color list.
     */
    private boolean isLeftToRight = (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
            == View.LAYOUT_DIRECTION_LTR);

    public NeonOptions() {
        setPresenter(new NeonOptionsPresenter());
    }

    @Override
    protected void enableInteraction() {
        super.enableInteraction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.layer_op_fill_neon_options, null);

        View dropperBtn = layout.findViewById(R.id.dropperBtn);
        dropperBtn.setOnClickListener(this);

        colorList = layout.findViewById(R.id.colors);
        colorList.a(new ColorSpacingDecoration());

        intensitySlider = layout.findViewById(R.id.intensitySlider);
        // The fragment itself listens to the slider, but only onProgressChanged acts on it.
        intensitySlider.setOnSeekBarChangeListener(this);

        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.start();
    }

    @Override
    public void setColors(List<ColorItem> colors) {
        // reverseLayout follows the locale, so right-to-left locales show the first color on the
        // right.
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, !isLeftToRight));
        BaseAdapter<ColorData, ColorItem, OptionViewHolder>  adapter = new ColorsAdapter(presenter);
        colorList.setAdapter(adapter);
        ((SimpleItemAnimator) colorList.getItemAnimator()).setSupportsChangeAnimations(false);
        // A new adapter per call replaces any earlier colors; change animations are off, so
        // single-color refreshes redraw in place.
        adapter.setItems(colors);
    }

    @Override
    public void onClick(View v) {
        presenter.onDropperClick();
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void setIntensity(float value) {
        // Fraction to progress: value 0.5 with max 100 gives 50, and the int cast truncates, so
        // 0.337 becomes 33. SeekBar clamps results outside its range.
        intensitySlider.setProgress((int) (value * intensitySlider.getMax()));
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
    public NeonOptionsContract getPresenter() {
        return presenter;
    }

    public void setPresenter(NeonOptionsContract presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
        presenter.attachView(this);
    }

    @Override
    public void notifyColorChanged(int pos) {
        // Without a view there is no list to refresh, so the call does nothing.
        if (getView() == null) return;
        colorList.getAdapter().d(pos);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is false for the setProgress calls made by setIntensity, which keeps presenter
        // values from being sent back to it. The float cast avoids integer division: progress 25
        // of max 100 reports 0.25 rather than 0.
        if (fromUser)
            presenter.onIntensityChanged((float) progress / seekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }
}

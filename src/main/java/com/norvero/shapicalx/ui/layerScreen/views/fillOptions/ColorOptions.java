/*
 * Color fill-options panel with a horizontal list of color swatches and a dropper button, backed
 * by a ColorOptionsContract presenter. The presenter is attached in the constructor and started in
 * onCreate. It supplies the swatches through setColors and asks for single-item refreshes through
 * notifyColorChanged. The adapter built in setColors sends swatch picks back to the presenter, and
 * the dropper click goes straight to it.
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
import com.norvero.shapicalx.ui.colors.ColorData;
import com.norvero.shapicalx.ui.colors.ColorSpacingDecoration;
import com.norvero.shapicalx.ui.colors.ColorsAdapter;
import com.norvero.shapicalx.ui.colors.model.ColorItem;
import com.norvero.shapicalx.ui.layerScreen.contracts.fillOptions.ColorOptionsContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.fillOptions.ColorOptionsView;
import com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions.ColorOptionsPresenter;
import com.norvero.shapicalx.ui.layerScreen.views.OptionViewHolder;

import java.util.List;
import java.util.Locale;

public class ColorOptions extends PanelFragment implements ColorOptionsView, View.OnClickListener {
    private ColorOptionsContract presenter;

    private RecyclerView colorList;
    /**
     * Read once from the default locale when the fragment is constructed; a right-to-left locale
     * makes the color list lay out in reverse.
     */
    private boolean isLeftToRight = (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
            == View.LAYOUT_DIRECTION_LTR);

    public ColorOptions() {
        setPresenter(new ColorOptionsPresenter());
    }

    @Override
    protected void enableInteraction() {
        super.enableInteraction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.layer_op_fill_color_options, null);

        View dropperBtn = layout.findViewById(R.id.dropperBtn);
        dropperBtn.setOnClickListener(this);

        colorList = layout.findViewById(R.id.colors);
        colorList.a(new ColorSpacingDecoration());

        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.start();
    }

    @Override
    public void setColors(List<ColorItem> colors) {
        // reverseLayout is the inverse of isLeftToRight, so in a right-to-left locale the first
        // color sits at the right edge.
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, !isLeftToRight));
        // The presenter doubles as the adapter's callback target, so taps on a swatch reach it
        // directly.
        BaseAdapter<ColorData, ColorItem, OptionViewHolder> adapter = new ColorsAdapter(presenter);
        colorList.setAdapter(adapter);
        ((SimpleItemAnimator) colorList.getItemAnimator()).setSupportsChangeAnimations(false);
        // Each call builds a fresh layout manager and adapter, so calling setColors again replaces
        // the whole list. Change animations are turned off just above, so single-item refreshes
        // redraw without the default cross-fade.
        adapter.setItems(colors);
    }

    @Override
    public void onClick(View v) {
        // Only the dropper button registers this listener, so every click here is a dropper click.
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
    public ColorOptionsContract getPresenter() {
        return presenter;
    }

    public void setPresenter(ColorOptionsContract presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
        presenter.attachView(this);
    }

    @Override
    public void notifyColorChanged(int pos) {
        // Skipped when there is no view, since colorList belongs to the hierarchy built in
        // onCreateView.
        if (getView() == null) return;
        colorList.getAdapter().d(pos);
    }

}

/*
 * Binds one radio-style list item to its own LayerItemPresenter. The presenter pushes the label,
 * colour and active state into the button, and a tap on the button sends onLayerConfirmed back.
 */
package com.norvero.shapicalx.f.s.layerviews;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerSelectPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerSelectView;
import com.norvero.shapicalx.ui.layerScreen.presenters.LayerItemPresenter;

public class RadioItemViewHolder extends RecyclerView.ViewHolder
        implements LayerSelectView, View.OnClickListener {

    private LayerSelectPresenter presenter;
    private AppCompatButton button;
    private int selectedColor = -0x1000000;

    public RadioItemViewHolder(View itemView) {
        super(itemView);

        button = itemView.findViewById(R.id.item);
        button.setOnClickListener(this);

        setPresenter(new LayerItemPresenter());
    }

    // PRESENTER

    public LayerSelectPresenter getPresenter() {
        return presenter;
    }

    @Override
    public int getCount() {
        // Returns the adapter position, which is RecyclerView.NO_POSITION (-1) while the holder is
        // unbound or its position is pending.
        return getAdapterPosition();
    }

    @Override
    public void showPage(int color) {
        selectedColor = color;
    }

    @Override
    public void selectIndex(int index) {
        // TextView.setText(int) treats index as a string resource id, so the presenter must pass
        // one.
        button.setText(index);
    }

    @Override
    public void setLoading(boolean loading) {
        // Active items use the colour from showPage on the active drawable; that colour is
        // 0xFF000000, opaque black, until showPage is called. Inactive items use -1, opaque white,
        // on the inactive drawable.
        int color = loading ? selectedColor : -1;
        button.setTextColor(color);
        int resId = loading ? R.drawable.radio_btn_active : R.drawable.radio_btn_inactive;
        button.setBackgroundResource(resId);
    }

    public void setPresenter(LayerSelectPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter= presenter;
        this.presenter.attachView(this);
    }

    // VIEW

    @Override
    public void onClick(View v) {
        presenter.onLayerConfirmed();
    }
}

/*
 * Binds one gradient row. Each holder owns a GradientXBlendPresenter that drives it through the
 * BlendModeView calls, and the holder reports row clicks back to that presenter as selections. The
 * adapter later gives the presenter its listener and item state, and the presenter sets the icon's
 * selected state, the locked icon and the rendered bitmap.
 */
package com.norvero.shapicalx.ui.layerScreen.views.fillOptions.gradientX;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.layerScreen.contracts.blend.BlendModePresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.blend.BlendModeView;
import com.norvero.shapicalx.ui.layerScreen.presenters.fillOptions.gradientX.GradientXBlendPresenter;
import com.norvero.shapicalx.ui.views.CustomRendererView;

public class GradientViewHolder
        extends RecyclerView.ViewHolder
        implements BlendModeView {

    private View lockedIcon;
    private CustomRendererView gradientIcon;
    private BlendModePresenter presenter;

    public GradientViewHolder(View itemView) {
        super(itemView);

        lockedIcon = itemView.findViewById(R.id.lockedIcon);
        gradientIcon = itemView.findViewById(R.id.gxIcon);
        itemView.setOnClickListener(new GradientHolderClickListener( this));

        // Each holder gets its own presenter, attached here so that it can call back into the
        // holder before any binding happens.
        setPresenter(new GradientXBlendPresenter());
    }

    public BlendModePresenter getPresenter() {
        return presenter;
    }

    public void onItemClick(View view) {
        // getAdapterPosition is RecyclerView.NO_POSITION (-1) while the row's position is pending
        // in a layout pass, and that value is passed on as is.
        presenter.selectBlendMode( getAdapterPosition());
    }

    public void setPresenter(BlendModePresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        gradientIcon.setSelected(enabled);
    }

    @Override
    public void setChecked(boolean checked) {
        // Uses GONE rather than INVISIBLE, so the hidden icon takes no layout space.
        lockedIcon.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSelectedIndex(int index) {
        // Each call decodes a new bitmap, treating the given value as a resource id.
        gradientIcon.setCustomRenderer(
                new GradientBitmapRenderer(itemView.getContext(), index));
    }

}

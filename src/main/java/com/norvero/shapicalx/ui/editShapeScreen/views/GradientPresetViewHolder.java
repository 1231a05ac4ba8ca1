/*
 * Binds one gradient preset row, a clickable gradient button plus an icon, to its own
 * PresetPanelView created in the constructor. The presenter draws data into the row through
 * selectPreset, and taps on the button are passed to its showContent.
 */
package com.norvero.shapicalx.ui.editShapeScreen.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.gradient.contract.PresetPanelPresenter;
import com.norvero.shapicalx.panels.gradient.contract.PresetPanelView;
import com.norvero.shapicalx.gradient.GradientData;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.GradientPresetPresenter;
import com.norvero.shapicalx.utils.DisplayConstants;

public class GradientPresetViewHolder extends RecyclerView.ViewHolder implements PresetPanelPresenter,
        View.OnClickListener {

    private View customIconView;
    private GradientItemView gradientButton;
    private PresetPanelView presetPresenter;

    public GradientPresetViewHolder(View itemView) {
        super(itemView);

        customIconView = itemView.findViewById(R.id.customIcon);

        gradientButton = itemView.findViewById(R.id.gradientBtn);
        // Only the gradient button listens, so a tap elsewhere on the row is not handled.
        gradientButton.setOnClickListener(this);

        setPresenter(new GradientPresetPresenter());
    }

    @Override
    public int getPresetCount() {
        // Returns the adapter position, which is RecyclerView.NO_POSITION (-1) while the holder is
        // not bound to a position.
        return getAdapterPosition();
    }

    public PresetPanelView getPresenter() {
        return presetPresenter;
    }

    public void setPresenter(PresetPanelView presetPresenter) {
        Preconditions.checkNotNull(presetPresenter);
        this.presetPresenter = presetPresenter;
        this.presetPresenter.attachView(this);
    }

    @Override
    public void selectPreset(GradientData gradientData) {
        // A visible preset uses the active alpha and a hidden one the inactive alpha, and the same
        // value is applied to both views so the icon dims together with the button.
        float alpha = gradientData.isVisible()
                ? DisplayConstants.activeAlpha
                : DisplayConstants.inactiveAlpha;

        gradientButton.setGradientPreset(gradientData);
        gradientButton.setAlpha(alpha);

        // The icon appears only for reversed gradients; GONE also frees its space in the row.
        customIconView.setVisibility(gradientData.isReversed()
                ? View.VISIBLE
                : View.GONE);
        customIconView.setAlpha(alpha);
    }

    @Override
    public void onClick(View view) {
        presetPresenter.showContent();
    }

}

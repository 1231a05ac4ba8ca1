/*
 * Click listener that forwards every click, with the clicked view, to the target fragment's
 * onEraserClick. The target is fixed at construction.
 */
package com.norvero.shapicalx.f.s.layerviews;

import android.view.View;

import com.norvero.shapicalx.panels.layer.views.LayerTopPanelFragment;

public final class EraserClickListener implements View.OnClickListener {
	private final LayerTopPanelFragment target;
	public EraserClickListener(LayerTopPanelFragment target) {
		this.target = target;
	}

	@Override public final void onClick(View view) {
		target.onEraserClick(view);
	}
}

/*
 * Click listener that forwards every click, with the clicked view, to the target fragment's
 * onBackClick. The target is fixed at construction.
 */
package com.norvero.shapicalx.f.s.layerviews;

import android.view.View;

import com.norvero.shapicalx.panels.layer.views.LayerTopPanelFragment;

public final class BackClickListener implements View.OnClickListener {
	private final LayerTopPanelFragment target;
	public BackClickListener(LayerTopPanelFragment target) {
		this.target = target;
	}

	@Override public final void onClick(View view) {
		target.onBackClick(view);
	}
}

/*
 * Click listener that forwards every click, with the clicked view, to the target fragment's
 * onSaveClick. The target is fixed at construction.
 */
package com.norvero.shapicalx.f.s.layerviews;

import android.view.View;

import com.norvero.shapicalx.panels.layer.views.LayerTopPanelFragment;

public final class SaveClickListener implements View.OnClickListener {
	private final LayerTopPanelFragment target;
	public SaveClickListener(LayerTopPanelFragment target) {
		this.target = target;
	}

	@Override public final void onClick(View view) {
		target.onSaveClick(view);
	}
}

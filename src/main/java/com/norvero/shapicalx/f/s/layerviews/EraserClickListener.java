package com.norvero.shapicalx.f.s.layerviews;

import android.view.View;

/**
 * Forwards every click, with the clicked view, to the fragment's onEraserClick.
 */
public final class EraserClickListener implements View.OnClickListener {
	private final LayerToolsFragment target;
	public EraserClickListener(LayerToolsFragment target) {
		this.target = target;
	}

	@Override public final void onClick(View view) {
		target.onEraserClick(view);
	}
}

package com.norvero.shapicalx.f.s.layerviews;

import android.view.View;

/**
 * Forwards every click, with the clicked view, to the fragment's onLayersClick.
 */
public final class LayersClickListener implements View.OnClickListener {
	private final LayerToolsFragment target;
	public LayersClickListener(LayerToolsFragment target) {
		this.target = target;
	}

	@Override public final void onClick(View view) {
		target.onLayersClick(view);
	}
}

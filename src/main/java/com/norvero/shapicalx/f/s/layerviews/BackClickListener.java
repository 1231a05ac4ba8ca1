package com.norvero.shapicalx.f.s.layerviews;

import android.view.View;

/**
 * Forwards every click, with the clicked view, to the fragment's onBackClick.
 */
public final class BackClickListener implements View.OnClickListener {
	private final LayerToolsFragment target;
	public BackClickListener(LayerToolsFragment target) {
		this.target = target;
	}

	@Override public final void onClick(View view) {
		target.onBackClick(view);
	}
}

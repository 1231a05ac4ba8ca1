package com.norvero.shapicalx.f.s.layerviews;

import android.view.View;

/**
 * Forwards every click, with the clicked view, to the fragment's onSaveClick.
 */
public final class SaveClickListener implements View.OnClickListener {
	private final LayerToolsFragment target;
	public SaveClickListener(LayerToolsFragment target) {
		this.target = target;
	}

	@Override public final void onClick(View view) {
		target.onSaveClick(view);
	}
}

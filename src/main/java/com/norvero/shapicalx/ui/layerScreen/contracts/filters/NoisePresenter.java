/*
 * Pairs with NoiseView, joins EditorView with PositionListener, and adds float scale changes and
 * an argument-less reset.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.filters;

import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.layers.adapters.PositionListener;

public interface NoisePresenter extends EditorView<NoiseView>, PositionListener {
	void onNoiseScaleChanged(float scale);
	void onNoiseReset();
}

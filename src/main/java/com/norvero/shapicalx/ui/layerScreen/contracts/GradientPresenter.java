/*
 * Pairs with GradientView, takes GradientLineV2 point-select and end-point-change callbacks, and
 * adds float line-thickness changes.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.ui.views.GradientLineV2;

public interface GradientPresenter extends EditorView<GradientView>, GradientLineV2.OnPointSelectListener, GradientLineV2.OnEndPointsChangeListener {
	void onLineThicknessChanged(float thickness);
}

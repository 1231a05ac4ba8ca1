/*
 * Typed as EditablePresenter of GradientPresenter, this contract only pushes gradient state into
 * the implementer. Every method returns void, so nothing is read back through it. The state covers
 * the selected point, enabled flag, type, colours, line, offsets, rotation and width-slider
 * visibility.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.enums.GradientType;
import com.norvero.shapicalx.ui.views.GradientLineV2;

public interface GradientView extends EditablePresenter<GradientPresenter> {
	void setSelectedPoint(GradientLineV2.PointType pointType);
	void setGradientEnabled(boolean enabled);
	void setGradientType(GradientType gradientType);
	void setPointPosition(float x, float y);
	void setGradientColors(HSL hsl1, HSL hsl2);
	/**
	 * Takes Point2f objects, whereas setPointPosition takes x and y as separate floats.
	 */
	void setGradientLine(Point2f startPoint, Point2f endPoint);
	/**
	 * Takes no arguments, so what a reset restores is left to the implementer.
	 */
	void resetGradient();
	void setWidthSliderVisible(boolean visible);
	void setStartOffset(float startOffset);
	void setEndOffset(float endOffset);
	void setRotation(float gradientAngle);
}

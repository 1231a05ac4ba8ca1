/*
 * View contract for the gradient editor: it receives integer bounds, the two gradient points with
 * a GradientType, line endpoints and an effect, can highlight a GradientLine point type, and
 * exposes a preview Bitmap and whether a gradient exists.
 */
package com.norvero.shapicalx.panels.gradient.contract;

import android.graphics.Bitmap;

import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.GradientType;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.ui.views.GradientLine;

public interface GradientEditView extends EditorView<GradientEditPresenter> {
    void setBounds(int left, int top, int right, int bottom);
    void setGradient(Point2f pt0, Point2f pt1, GradientType gradientType);
    void setGradientLine(float x0, float y0, float x1, float y1);
    void setEffect(EffectName effectName);
    void selectPoint(GradientLine.PointType pointType);
    Bitmap getPreviewBitmap();
    boolean hasGradient();
}

/*
 * View contract for the curve editor: the presenter gives it the curve settings to edit, their
 * colour and the fitted image rect, then asks it to redraw the curve.
 */
package com.norvero.shapicalx.adjustments.contracts;

import android.graphics.RectF;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.effects.curvesEffect.CurveSettings;

public interface CurvesPanelView
        extends EditablePresenter<CurvesView> {
    void setCurvesColor(int color);

    void setCurve(CurveSettings settings);

    void setRect(RectF rect);

    void invalidateCurve();
}

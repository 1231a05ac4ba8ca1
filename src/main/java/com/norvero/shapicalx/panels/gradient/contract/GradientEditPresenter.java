/*
 * Presenter contract for the gradient editor, paired with GradientEditView. It groups lifecycle
 * and commit calls (show, hide, refresh, apply, reset), geometry input in screen terms such as
 * bounds, clip path, rect area, center and the two gradient points, and color, gradient type and
 * effect settings. Point position and clip path are each passed with an angle.
 */
package com.norvero.shapicalx.panels.gradient.contract;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.GradientType;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface GradientEditPresenter extends EditablePresenter<GradientEditView> {
    void onShow();
    void onHide();
    void refresh();
    void apply();
    void reset();
    Rect getBounds();
    void setBoundsRect(RectF rect);
    void setPointPosition(float x, float y, float angle);
    void setClipPath(Path clipPath, float angle);
    void setRectArea(RectF rectArea);
    int getSelectedIndex();
    void setCenter(float screenX, float screenY);
    void setPoints(Point2f pt0, Point2f pt1);
    void setHsl(HSL hsl);
    void setEndColor(HSL hsl);
    void setGradientType(GradientType gradientType);
    void setEffectEnabled(EffectName effectName, boolean isEnabled);
}

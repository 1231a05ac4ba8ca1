package com.norvero.shapicalx.contract;

import com.norvero.shapicalx.editor.views.EditorView;

/**
 * Receives the parent container's new bounds whenever the panel's layout actually changes.
 */
public interface WindOptionsView extends EditorView<AngleSliderView> {
    /**
     * Задает направление ветра пикселизации углом в градусах.
     * @param angle
     */
    public void setWindAngle(float angle);
    public void focusOn(int left, int top, int right, int bottom);
}

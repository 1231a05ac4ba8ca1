/*
 * Presenter contract for a value slider, given start and end floats and an int mode.
 */
package com.norvero.shapicalx.panels.gradient.contract;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface ValueSliderPresenter extends EditablePresenter<ValueSliderView> {
    void setStart(float start);
    void setEnd(float end);
    void setMode(int mode);
}

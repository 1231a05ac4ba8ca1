/*
 * Lets WindPresenter set the wind fragment's slider angle through setAngle2.
 */
package com.norvero.shapicalx.contract;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface AngleSliderView extends EditablePresenter<WindOptionsView> {
    void setAngle2(final float angle);
}

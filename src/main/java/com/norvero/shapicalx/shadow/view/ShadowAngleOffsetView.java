/*
 * Display side of the shadow angle and offset panel, fed values by a ShadowView presenter.
 */
package com.norvero.shapicalx.shadow.view;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface ShadowAngleOffsetView extends EditablePresenter<ShadowView> {
    void setAngle(float angle);
    void setOffset(float offset);
}

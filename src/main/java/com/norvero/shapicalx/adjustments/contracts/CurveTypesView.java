/*
 * View contract for the curve-type picker; the presenter marks each curve type as selected or
 * unselected through it.
 */
package com.norvero.shapicalx.adjustments.contracts;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.effects.curvesEffect.CurveType;

public interface CurveTypesView
        extends EditablePresenter<CurveTypesPanel> {
    void setCurveSelected(CurveType type, boolean selected);
}

/*
 * Presenter contract for choosing the active curve type, driven by its CurveTypesView.
 */
package com.norvero.shapicalx.adjustments.contracts;

import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.effects.curvesEffect.CurveType;

public interface CurveTypesPanel
        extends EditorView<CurveTypesView> {
    void setCurveType(CurveType type);
}

/*
 * View side of the adjustments list: it takes the items to show, marks an index as selected, and
 * redraws on request for its AdjustmentsPanel.
 */
package com.norvero.shapicalx.adjustments.contracts;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.layers.items.LayerItem;

import java.util.List;

public interface AdjustmentsView
        extends EditablePresenter<AdjustmentsPanel> {
    public void updateView();

    public void setSelectedIndex(int position);

    public void setAdjustments(List<LayerItem> adjustments);
}

/*
 * Contract whose implementer reacts when the user picks a slot.
 */
package com.norvero.shapicalx.panels.shapemap.contracts;

import com.norvero.shapicalx.editor.views.EditorView;

public interface NoSlotsView extends EditorView<NoSlotsPresenter> {
    void onSlotSelected();
}

/*
 * Store presenter operations, called by the fragment for close, buy, tile selection (0 to 2) and
 * other clicks.
 */
package com.norvero.shapicalx.f.store;

import com.norvero.shapicalx.editor.views.EditorView;

public interface StoreView extends EditorView<StoreItemsView> {
    void setBusy(boolean busy);

    void onClose();

    void onBuy();

    void onItemSelected(int index);

    void onUnknownClick();
}

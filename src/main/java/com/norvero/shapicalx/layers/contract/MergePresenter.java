/*
 * Declares the merge screen's two actions: opening it and confirming it.
 */
package com.norvero.shapicalx.layers.contract;

import com.norvero.shapicalx.editor.views.EditorView;

public interface MergePresenter extends EditorView<MergeView> {

    void openMergeFragment();

    void onMergeConfirmed();

}

/*
 * Lets a caller clear, show or hide tips for the attached TipsView.
 */
package com.norvero.shapicalx.editor.contracts;

import com.norvero.shapicalx.editor.views.EditorView;

public interface TipsPresenter extends EditorView<TipsView> {
    void clearTips();
    void showTips();
    void hideTips();
}

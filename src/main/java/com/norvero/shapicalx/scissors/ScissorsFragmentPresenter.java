/*
 * Presenter contract for the scissors panel; extending CutOutEndListener lets the ScissorsView
 * report finished strokes to it directly.
 */
package com.norvero.shapicalx.scissors;

import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.ui.views.ScissorsView;

public interface ScissorsFragmentPresenter extends EditorView<ScissorsFragmentView>, ScissorsView.CutOutEndListener {

    void onResetClick();

    void setLayoutBounds(int left, int top, int right, int bottom);
}

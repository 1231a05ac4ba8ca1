/*
 * Presenter contract for the brush preview, an EditorView bound to a BrushPreviewView.
 */
package com.norvero.shapicalx.f.brushpreview;

import com.norvero.shapicalx.editor.views.EditorView;

public interface BrushPreviewPresenter extends EditorView<BrushPreviewView> {
}

/*
 * Declares the merge view, which only has to report its preview rectangle.
 */
package com.norvero.shapicalx.layers.contract;

import android.graphics.Rect;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface MergeView extends EditablePresenter<MergePresenter> {

    Rect getPreviewRect();

}

/*
 * Contract whose implementer handles a back request from the widget.
 */
package com.norvero.shapicalx.panels.shapemap.contracts;

import com.norvero.shapicalx.editor.views.EditorView;

public interface BackButtonView extends EditorView<BackButtonPresenter> {
    void onBackRequested();
}

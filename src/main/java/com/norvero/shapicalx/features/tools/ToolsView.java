/*
 * View contract for the tools panel: button visibility and enabled state, the expand or collapse
 * icon, and the panel's on-screen rectangle, all set by ToolsPresenter.
 */
package com.norvero.shapicalx.features.tools;

import android.graphics.Rect;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface ToolsView extends EditablePresenter<ToolsPresenter> {

    void setUndoEnabled(boolean enabled);

    void setRedoEnabled(boolean enabled);

    void setTutorialsVisible(boolean visible);

    void setUndoVisible(boolean visible);

    void setRedoVisible(boolean visible);

    void setExpandVisible(boolean visible);

    void showExpandIcon();

    void showCollapseIcon();

    Rect getPanelRect();
}

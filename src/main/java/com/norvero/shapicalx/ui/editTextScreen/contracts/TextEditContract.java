/*
 * Root text-edit presenter contract that drives a PageNavigationView and answers EditTextCallbacks
 * for the pages.
 */
package com.norvero.shapicalx.ui.editTextScreen.contracts;

import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.ui.editTextScreen.EditTextCallbacks;

public interface TextEditContract extends EditorView<PageNavigationView>, EditTextCallbacks {
}

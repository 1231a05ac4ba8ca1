/*
 * Presenter contract for the add screen: back plus one entry per content source.
 */
package com.norvero.shapicalx.addScreen;

import com.norvero.shapicalx.editor.views.EditorView;

public interface AddScreenPresenter extends EditorView<AddScreenView> {
	void back();
	void openUnsplash();
	void openObject();
	void openText();
	void openGallery();
}

/*
 * Pairs with ImageSourceView; it reports ImageSource changes and, separately, requests to pick an
 * image.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.filters;

import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.enums.ImageSource;

public interface ImageSourcePresenter extends EditorView<ImageSourceView> {
	void onSourceChanged(ImageSource imageSource);
	void onPickImage();
}

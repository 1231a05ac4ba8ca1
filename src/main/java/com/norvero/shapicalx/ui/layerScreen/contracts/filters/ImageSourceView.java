/*
 * Typed as EditablePresenter of ImageSourcePresenter; showSource pairs an ImageSource with a
 * selected flag, and the picker can be enabled or disabled.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.filters;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.enums.ImageSource;

public interface ImageSourceView extends EditablePresenter<ImageSourcePresenter> {
	void showSource(ImageSource source, boolean isSelected);
	void setPickerEnabled(boolean enabled);
}

/*
 * View contract for the image gradient options panel, typed to ImageGradientPresenter.
 */
package com.norvero.shapicalx.ui.imageGradientScreen;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface ImageGradientView extends EditablePresenter<ImageGradientPresenter> {}

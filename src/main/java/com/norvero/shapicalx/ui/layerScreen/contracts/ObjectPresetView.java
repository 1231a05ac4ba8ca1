/*
 * Typed as BasePresenter of ObjectPresetPresenter; shows an image given by an android Uri and
 * reports the selected position.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import android.net.Uri;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

public interface ObjectPresetView extends BasePresenter<ObjectPresetPresenter> {
	void showImage(Uri uri);
	int getSelectedPosition();
}

/*
 * Typed as BasePresenter of LayerSettingsPresenter; receives visibility as a flag and opacity,
 * value and blend mode as ints.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

public interface LayerSettingsView extends BasePresenter<LayerSettingsPresenter> {
	void setVisible(boolean visible);
	void setOpacity(int opacity);
	void setValue(int value);
	void setBlendMode(int mode);

}

/*
 * Header presenter contract: an MvpView typed with HeaderView and a String model.
 */
package com.norvero.shapicalx.tutorialui.contract;

import com.norvero.shapicalx.editor.views.MvpView;

public interface HeaderPresenter extends MvpView<HeaderView, String> {
}

/*
 * Group presenter contract: a BasePresenter typed with TutorialGroupView.
 */
package com.norvero.shapicalx.tutorialui.contract;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

public interface TutorialGroupPresenter extends BasePresenter<TutorialGroupView> {}

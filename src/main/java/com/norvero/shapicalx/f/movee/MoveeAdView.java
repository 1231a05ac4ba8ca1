/*
 * View contract for the ad screen, bound to MoveeAdPresenter; it adds no members.
 */
package com.norvero.shapicalx.f.movee;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface MoveeAdView extends EditablePresenter<MoveeAdPresenter> {

}

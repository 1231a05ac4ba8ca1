/*
 * Presenter contract for the ad screen; on top of EditorView, it receives the three button actions
 * from the view.
 */
package com.norvero.shapicalx.f.movee;

import com.norvero.shapicalx.editor.views.EditorView;

public interface MoveeAdPresenter extends EditorView<MoveeAdView>{

    void onGetItClicked();
    void onDontShowAgainClicked();
    void onCloseClicked();

}

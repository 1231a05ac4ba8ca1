/*
 * Handles the ad screen's buttons and the hardware back key through the EditorController host set
 * in showModel; every action needs that host to be set. The actions chain: get it runs don't show
 * again, which runs close, so one get-it tap hides the fragment, turns the ad off and logs three
 * events.
 */
package com.norvero.shapicalx.f.movee;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;

public class MoveeAdPresenterImpl implements MoveeAdPresenter {

    private EditorController host;


    @Override
    public void onGetItClicked() {
        // Runs first, so the preference is stored and the fragment hidden before the store page
        // opens; the logged order is close, then don't show, then get it.
        onDontShowAgainClicked();

        // Opens the product page through an ACTION_VIEW intent started from the host's activity.
        Intent linkIntent = new Intent(Intent.ACTION_VIEW);
        linkIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.movee"));

        host.getActivity().startActivity(linkIntent);
        host.getFirebaseHelper().logMoveAdClick("moveeGetItBtnClick");
    }

    @Override
    public void onDontShowAgainClicked() {
        // Stores false under showMoveeAd before hiding, so the choice is saved even though close
        // runs next.
        host.getPreferences().setBoolean("showMoveeAd", false);
        onCloseClicked();
        host.getFirebaseHelper().logMoveAdClick("moveeDontShowBtnClick");
    }

    @Override
    public void onCloseClicked() {
        // Hides this fragment by sending HIDE_FRAGMENT straight to the host, then logs the close.
        host.onAction(ActionType.HIDE_FRAGMENT, null, null);
        host.getFirebaseHelper().logMoveAdClick("moveeAdCloseBtnClick");
    }

    @Override
    public void restoreState(Bundle snapshot) {

    }

    @Override
    public void showModel(EditorController host) {
        this.host = host;
    }

    /**
     * The view is not kept; this presenter never calls back into the fragment.
     */
    @Override
    public void attachView(MoveeAdView view) {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public boolean onMessage(Message msg) {
        // Only BACK_PRESSED is consumed: it logs its own event, then closes, which logs the close
        // event too, and returns true. Every other type returns false.
        switch (msg.getType()){
            case BACK_PRESSED:
                host.getFirebaseHelper().logMoveAdClick("moveeHWBackClick");
                onCloseClicked();
                return true;
            default: return false;
        }
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }
}

/*
 * Closes the thank-you screen: a continue tap and a BACK_PRESSED message both ask the router for
 * HIDE_FRAGMENT. The router arrives through showModel and must be set before either of these
 * happens, because both paths call it directly. The other lifecycle and state hooks do nothing,
 * and getSnapshot returns null, so there is no state to save.
 */
package com.norvero.shapicalx.features.thankyou;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;

public class ThankYouPresenterImpl implements ThankYouPresenter {

    private ThankYouView view;
    private EditorController router;

    public void restoreState(Bundle state) {
    }

    @Override
    public void showModel(EditorController router) {
        this.router = router;
    }

    @Override
    public void attachView(ThankYouView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public boolean onMessage(Message message) {
        // Only BACK_PRESSED is handled and reported as consumed with true; every other message
        // type returns false.
        switch (message.getType()) {
            case BACK_PRESSED:
                router.onAction(ActionType.HIDE_FRAGMENT, null, null);
                return true;
        }
        return false;
    }

    @Override
    public void setLoading(boolean isLoading) {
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
    public void onContinue() {
        router.onAction(ActionType.HIDE_FRAGMENT, null, null);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {

    }
}

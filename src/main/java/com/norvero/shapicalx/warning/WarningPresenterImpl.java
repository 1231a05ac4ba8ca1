/*
 * Holds one WarningModel and one WarningView. onCreate copies the model's title and button text
 * ids to the view, and each button click runs the model's matching ActionListener. Both setModel
 * and attachView must be called with non-null values before onCreate or any click, because those
 * methods use the fields without checks.
 */
package com.norvero.shapicalx.warning;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.messages.Message;

/**
 * Presenter for dialogs with Ok, Cancel and a message.
 */
public class WarningPresenterImpl implements WarningPresenter {

    private WarningModel model;
    private WarningView view;

    @Override
    public void onOkClicked() {
        model.getOkAction().onAction();
    }

    @Override
    public void onCancelClicked() {
        // A null cancel action from the model throws NullPointerException here, and so does a back
        // press, since onMessage calls this method.
        model.getCancelAction().onAction();
    }

    @Override
    public void setModel(WarningModel model) {
        Preconditions.checkNotNull(model);
        this.model = model;
    }

    @Override
    public void attachView(WarningView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.getType()) {
            // A back press is treated as Cancel and reported as handled. Every other message type
            // returns false, so the caller can pass it on.
            case BACK_PRESSED:
                onCancelClicked();
                return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        // The view drops these calls if its layout does not exist yet.
        view.setTitle(model.getTitle());
        view.setOkText(model.getOkTextRes());
        view.setCancelText(model.getCancelTextRes());
    }
}

/*
 * The presenter side of a warning dialog: it takes button clicks and messages, and onCreate pushes
 * the model's texts to the view.
 */
package com.norvero.shapicalx.warning;

import com.norvero.shapicalx.editor.views.MvpView;
import com.norvero.shapicalx.messages.Message;

public interface WarningPresenter extends MvpView<WarningView, WarningModel> {

    void onOkClicked();
    void onCancelClicked();

    /**
     * Returns true when the message was handled.
     */
    boolean onMessage(Message msg);

    void onCreate();
}

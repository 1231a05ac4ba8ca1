/*
 * Builds the first step of the rate prompt chain: a warning asking whether the user enjoys the
 * app. It is posted with a delay by the presenter's scheduleRatePrompt.
 */
package com.norvero.shapicalx.savepopup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.messages.MessageBuilder;
import com.norvero.shapicalx.ui.enums.ActionType;

class EnjoyingQuestionRunnable implements Runnable {
    final SavePopupPresenterImpl presenter;

    EnjoyingQuestionRunnable(SavePopupPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        MessageBuilder builder = new MessageBuilder();
        builder.setTitle(R.string.enjoyingShapicalAppQuestion);
        builder.setOkText(R.string.okSure);
        builder.setCancelText(R.string.notReally);
        // OK leads to the rate request and cancel leads to the feedback offer. Both callbacks
        // reach the presenter through this runnable's field.
        builder.setOkListener(new EnjoyingYesCallback(this));
        builder.setCancelListener(new EnjoyingNoCallback(this));
        presenter.navigator.onAction(ActionType.SHOW_WARNING, builder, null);
    }
}

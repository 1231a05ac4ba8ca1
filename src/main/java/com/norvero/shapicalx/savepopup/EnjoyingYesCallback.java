/*
 * Handles a "yes" to the enjoying question by moving on to the presenter's rate request. It
 * ignores the value it receives.
 */
package com.norvero.shapicalx.savepopup;

import com.norvero.shapicalx.interfaces.ObjectCallback;

class EnjoyingYesCallback implements ObjectCallback {
    final EnjoyingQuestionRunnable enjoyingQuestion;

    EnjoyingYesCallback(EnjoyingQuestionRunnable enjoyingQuestion) {
        this.enjoyingQuestion = enjoyingQuestion;
    }

    @Override
    public void accept(Object object) {
        enjoyingQuestion.presenter.askRateApp();
    }
}

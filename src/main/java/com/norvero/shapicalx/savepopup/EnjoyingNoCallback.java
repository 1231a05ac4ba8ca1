/*
 * Handles a "no" to the enjoying question by asking the presenter to offer feedback. It ignores
 * the value it receives.
 */
package com.norvero.shapicalx.savepopup;

import com.norvero.shapicalx.interfaces.ObjectCallback;

class EnjoyingNoCallback implements ObjectCallback {
    final EnjoyingQuestionRunnable enjoyingQuestion;

    EnjoyingNoCallback(EnjoyingQuestionRunnable enjoyingQuestion) {
        this.enjoyingQuestion = enjoyingQuestion;
    }

    @Override
    public void accept(Object object) {
        enjoyingQuestion.presenter.askFeedback();
    }
}

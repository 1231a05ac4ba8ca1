/*
 * Holds an action type and up to two arguments and, when run, forwards them unchanged to the
 * presenter's onAction, so one editor action can be handed around and executed as a Runnable.
 */
package com.norvero.shapicalx;

import com.norvero.shapicalx.ui.enums.ActionType;

class ActionRunnable implements Runnable {

    final EditorController presenter;
    final ActionType type;
    final Object arg1;
    final Object arg2;

    ActionRunnable(EditorController presenter,
                   ActionType type,
                   Object arg1, Object arg2) {
        this.presenter = presenter;
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        presenter.onAction(type, arg1, arg2);
    }
}

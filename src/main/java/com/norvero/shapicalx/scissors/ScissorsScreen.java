/*
 * Confirm screen for the scissors tool, driven by ScissorsActivityPresenter.
 */
package com.norvero.shapicalx.scissors;

import com.norvero.shapicalx.f.confirm.ConfirmFragment;

public class ScissorsScreen extends ConfirmFragment {

    public ScissorsScreen() {
        setPresenter(new ScissorsActivityPresenter());
    }
}

/*
 * An OkCancelBP whose constructor installs a new ScissorsBPPresenter as its presenter.
 */
package com.norvero.shapicalx.ui.scissorsScreen;

import com.norvero.shapicalx.ui.okCancelBP.OkCancelBP;

public class ScissorsBP extends OkCancelBP {
    public ScissorsBP() {
        setPresenter(new ScissorsBPPresenter());
    }
}

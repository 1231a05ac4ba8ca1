/*
 * An OK/cancel panel for adjustments, wired in its constructor to a new
 * AdjustmentsOkCancelPresenter.
 */
package com.norvero.shapicalx.ui.adjustmentsScreen.views;

import com.norvero.shapicalx.ui.adjustments.presenters.AdjustmentsOkCancelPresenter;
import com.norvero.shapicalx.ui.okCancelBP.OkCancelBP;

public class AdjustmentsOkCancelBP extends OkCancelBP {

    public AdjustmentsOkCancelBP() {
        setPresenter(new AdjustmentsOkCancelPresenter());
    }
}

/*
 * Ok/cancel panel for the brush screen that only installs a BrushBPPresenter when constructed.
 */
package com.norvero.shapicalx.ui.brushScreen.views;

import com.norvero.shapicalx.ui.brush.presenter.BrushBPPresenter;
import com.norvero.shapicalx.ui.okCancelBP.OkCancelBP;

public class BrushBP extends OkCancelBP {

    public BrushBP() {
        this.setPresenter(new BrushBPPresenter());
    }
}

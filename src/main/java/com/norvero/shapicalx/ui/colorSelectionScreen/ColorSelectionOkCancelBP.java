/*
 * Supplies the shared OkCancelBP panel with a ColorSelectionOkCancelPresenter, installed through
 * setPresenter at construction.
 */
package com.norvero.shapicalx.ui.colorSelectionScreen;

import com.norvero.shapicalx.ui.okCancelBP.OkCancelBP;

public class ColorSelectionOkCancelBP extends OkCancelBP {


    public ColorSelectionOkCancelBP() {
        super();

        //--->>> Presenter
        setPresenter(new ColorSelectionOkCancelPresenter());
        //--->>>
    }
}

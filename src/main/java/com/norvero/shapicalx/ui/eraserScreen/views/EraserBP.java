/*
 * An OkCancelBP variant that installs an EraserBPPresenter in its constructor, so each instance
 * starts with one.
 */
package com.norvero.shapicalx.ui.eraserScreen.views;

import com.norvero.shapicalx.ui.eraser.presenters.EraserBPPresenter;
import com.norvero.shapicalx.ui.okCancelBP.OkCancelBP;

public class EraserBP extends OkCancelBP {
    public EraserBP() {
        setPresenter(new EraserBPPresenter());
    }
}

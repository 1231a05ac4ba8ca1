/*
 * An OK/cancel panel driven by a new ThreeDScreenPresenter.
 */
package com.norvero.shapicalx.ui.ThreeDScreen;

import com.norvero.shapicalx.ui.okCancelBP.OkCancelBP;

public class ThreeDBP extends OkCancelBP {

    public ThreeDBP() {
        setPresenter(new ThreeDScreenPresenter());
    }
}

/*
 * Reuses the ok/cancel panel and swaps in an OpacityModel presenter after the superclass installs
 * its default.
 */
package com.norvero.shapicalx.ui.opacityScreen.views;

import com.norvero.shapicalx.ui.okCancelBP.OkCancelBP;
import com.norvero.shapicalx.ui.opacity.model.OpacityModel;

public class OpacityBP extends OkCancelBP {

    public OpacityBP() {
        setPresenter(new OpacityModel());
    }


}

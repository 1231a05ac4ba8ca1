/*
 * An OkCancelBP variant that installs an ImageGradientBPPresenter when it is constructed.
 */
package com.norvero.shapicalx.ui.imageGradientScreen;

import com.norvero.shapicalx.ui.okCancelBP.OkCancelBP;

public class ImageGradientBP extends OkCancelBP {

    public ImageGradientBP() {
        setPresenter(new ImageGradientBPPresenter());
    }
}
